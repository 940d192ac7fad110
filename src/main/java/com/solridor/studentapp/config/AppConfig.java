/*
 * A single instance for the whole process holds values that other code reads. CartActivity's
 * client takes the server URL when it is created, and the cart pages read the user's contact ID
 * and currency symbol, so both must be set before the cart opens.
 */
package com.solridor.studentapp.config;

import com.solridor.studentapp.entity.AppUserEntity;

/**
 * The app's settings: the signed-in user, and the address of the school's server.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private AppUserEntity appUserEntity;
    /**
     * This default applies until setServerUrl is called; Start.open replaces it before any client
     * is made.
     */
    private String serverUrl = "http://localhost:8080/";

    public static AppConfig getInstance() {
        return instance;
    }

    public AppUserEntity getAppUserEntity() {
        return appUserEntity;
    }

    public void setAppUserEntity(AppUserEntity appUserEntity) {
        this.appUserEntity = appUserEntity;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
