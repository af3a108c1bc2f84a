/*
 * Applies a translation reply to one page. On success, the reply's translations are paired with
 * the sent mappings, and the items keyed keyName and keyDesc overwrite the page's title and
 * description; any other key is ignored.
 */
package app.checkout2;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.ArrayList;

import app.checkout.ResultCallback;
import mapping.ParsedMappingItem;
import model.Page;

/** Writes the translated title and text into the page and passes it on, translated or not, as true. */
public class PageTranslationCallback implements ResultCallback {
    public final ArrayList mappings;
    public final Page page;
    public final ResultCallback callback;

    public PageTranslationCallback(ArrayList mappings, Page page, ResultCallback callback) {
        this.mappings = mappings;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... result) {
        if (success) {
            // result[0] must be the reply JSONObject, which is what the translator's send methods
            // pass with true. parseTranslatedWords pairs the reply's words with mappings by their
            // position in the list.
            for (ParsedMappingItem item : ProductJsonParser.parseTranslatedWords((JSONObject) result[0], mappings)) {
                if (item.key.equals("keyName")) {
                    page.title = item.value;
                } else if (item.key.equals("keyDesc")) {
                    page.description = item.value;
                }
            }
        }
        callback.onResult(true, page);
    }
}
