/*
 * Gson fills these public fields by matching JSON keys to their names; a missing key leaves null
 * or false.
 */
package com.utils;

/**
 * One promoted app of the cross-promotion list, filled by Gson from the remote JSON.
 */
public class AppInstance {
    public String title;
    public String icon;
    public String url;
    public boolean isAd;
}
