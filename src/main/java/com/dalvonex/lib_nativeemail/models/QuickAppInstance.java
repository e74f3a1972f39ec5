/*
 * An immutable pair of link and title, one per grid cell that CustomGridAppsAdapter shows.
 */
package com.dalvonex.lib_nativeemail.models;

public class QuickAppInstance {
    String url;
    String title;

    public QuickAppInstance(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
