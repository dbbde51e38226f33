package com.androidfung.geoip.model;

import com.google.gson.annotations.SerializedName;

/** Stand-in for the geo-IP library's answer: the fields of the endpoint's JSON that the app reads. */
public class GeoIpResponseModel {

    @SerializedName("country_name")
    private String countryName;
    private String city;
    private double latitude;
    private double longitude;
    private String region;
    private String timezone;

    public String getCountryName() {
        return countryName;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getRegion() {
        return region;
    }

    public String getTimezone() {
        return timezone;
    }
}
