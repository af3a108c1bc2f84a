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

    public ApplicationConfigInitialDataDto a() {
        return applicationConfig;
    }

    public List<Object> c() {
        return stores;
    }

    public List<MenuDtoV2> d() {
        return menus;
    }

    public ShopConfigDTO f() {
        return shopConfig;
    }

    public ThemeConfigDTO g() {
        return themeConfig;
    }
}
