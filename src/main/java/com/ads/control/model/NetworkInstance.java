/*
 * Gson-mapped configuration for one ad network instance: its name, API key, the unit IDs for each
 * ad format, an instance number, and a limit with a duration; each field's JSON key matches its
 * name.
 */
package com.ads.control.model;

import com.google.gson.annotations.SerializedName;

public class NetworkInstance {
    @SerializedName("network_name")
    public String network_name;
    @SerializedName("network_api_key")
    public String network_api_key;
    @SerializedName("unit_inter")
    public String unit_inter;
    @SerializedName("unit_native")
    public String unit_native;
    @SerializedName("unit_banner")
    public String unit_banner;
    @SerializedName("unit_native_banner")
    public String unit_native_banner;
    @SerializedName("unit_app_open")
    public String unit_app_open;
    @SerializedName("instance_no")
    public int instance_no;
    @SerializedName("limit")
    public int limit;
    @SerializedName("limit_duration")
    public long limit_duration;
}
