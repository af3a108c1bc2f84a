package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the initial data call: app settings, stores, menus, shop and theme settings.
 * Stores are kept as read (maps); ProductMapper.mapStores takes them apart.
 */
public class InitialDataConfigDto {
    @SerializedName("applicationConfig")
    private ApplicationConfigInitialDataDto applicationConfig;
    @SerializedName("stores")
    private List<Object> stores;
    @SerializedName("menus")
    private List<MenuDtoV2> menus;
    @SerializedName("shopConfig")
    private ShopConfigDTO shopConfig;
    @SerializedName("themeConfig")
    private ThemeConfigDTO themeConfig;

    public ApplicationConfigInitialDataDto getApplicationConfig() {
        return applicationConfig;
    }

    public List<Object> getStores() {
        return stores;
    }

    public List<MenuDtoV2> getMenus() {
        return menus;
    }

    public ShopConfigDTO getShopConfig() {
        return shopConfig;
    }

    public ThemeConfigDTO getThemeConfig() {
        return themeConfig;
    }
}
