/*
 * Captures the generic type ArrayList<TagItem> so Gson can read a JSON array into tag items.
 */
package app.checkout;

import java.util.ArrayList;

import model.TagItem;
import com.google.gson.reflect.TypeToken;

public class TagItemListToken extends TypeToken<ArrayList<TagItem>> {
    public TagItemListToken(AppInitializer appInitializer) {}
}
