package com.appsflyer;

import android.app.Application;

/** Stand-in for the AppsFlyer attribution SDK (not rebuilt): it records the calls and sends nothing. */
public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String customerUserId;
    private String devKey;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    public void startTracking(Application application, String devKey) {
        this.devKey = devKey;
    }
}
