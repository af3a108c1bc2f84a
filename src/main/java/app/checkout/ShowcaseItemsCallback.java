package app.checkout;

import io.swagger.client.model.ShowcaseItemDto;

import java.util.ArrayList;

import json.TypeReference;

/**
 * Subclassing fixes the type argument ArrayList<ShowcaseItemDto> in the class signature, where it
 * can be read at runtime.
 */
public class ShowcaseItemsCallback extends TypeReference<ArrayList<ShowcaseItemDto>> {
    public ShowcaseItemsCallback(AppInitializer appInitializer) {}
}
