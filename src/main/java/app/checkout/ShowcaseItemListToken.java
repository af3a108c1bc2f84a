/*
 * Captures the generic type ArrayList<ShowcaseItemDto> for Gson; the constructor ignores its
 * argument.
 */
package app.checkout;

import io.swagger.client.model.ShowcaseItemDto;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public class ShowcaseItemListToken extends TypeToken<ArrayList<ShowcaseItemDto>> {
    public ShowcaseItemListToken(AppInitializer appInitializer) {}
}
