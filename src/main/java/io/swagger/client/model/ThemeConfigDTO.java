package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The theme settings of the initial data reply.
 */
public class ThemeConfigDTO {
    @SerializedName("layout")
    private LayoutEnum layout;
    @SerializedName("themeName")
    private String themeName;

    public LayoutEnum u() {
        return layout;
    }

    public String L() {
        return themeName;
    }

    public void M(String themeName) {
        this.themeName = themeName;
    }

    public enum LayoutEnum {
        LEFT_MENU, TAB_BAR;

        public String getValue() {
            return name();
        }
    }
}
