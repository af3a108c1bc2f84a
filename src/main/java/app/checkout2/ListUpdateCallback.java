/*
 * Receives translation JSON for menu entries, applies the translated words to the list and
 * forwards that list to the next ResultCallback.
 */
package app.checkout2;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.checkout.ResultCallback;
import mapping.ParsedMappingItem;

public class ListUpdateCallback implements ResultCallback {
    public final List items;
    public final ResultCallback callback;
    public final ArrayList mappings;
    public ListUpdateCallback(ArrayList mappings, List items, ResultCallback callback) {
        this.mappings = mappings;
        this.items = items;
        this.callback = callback;
    }

    /**
     * On success result[0] must be a JSONObject; after parsing against the mappings the menu
     * translations are applied. Failure forwards the untranslated items, and both branches report
     * true.
     */
    @Override
    public void onResult(boolean success, @Nullable Object... result) {
        if(success){
            JSONObject jsonObject = (JSONObject) result[0];
            ArrayList<ParsedMappingItem> parsedMappingItems = ProductJsonParser.parseTranslatedWords(jsonObject,mappings);
            ProductJsonParser.applyMenuTranslations(items,parsedMappingItems);
            callback.onResult(true,items);
        }else{
            callback.onResult(true,this.items);
        }
    }
}
