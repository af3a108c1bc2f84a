package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /authenticate: the shop domain, the environment asked for and the app language.
 */
public class AuthenticateDto {
    @SerializedName("domain")
    private String domain;
    @SerializedName("environment")
    private EnvironmentEnum environment;
    @SerializedName("language")
    private String language;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEnvironment(EnvironmentEnum environment) {
        this.environment = environment;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public enum EnvironmentEnum {
        LIVE, PREVIEW
    }
}
