package com.androidfung.geoip.model;

import com.google.gson.annotations.SerializedName;

/** Stand-in for the geo-IP library's answer: the field of the endpoint's JSON that the app reads. */
public class GeoIpResponseModel {

    @SerializedName("country_name")
    private String countryName;

    public String getCountryName() {
        return countryName;
    }
}
