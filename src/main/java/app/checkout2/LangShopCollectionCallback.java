package app.checkout2;

import android.util.Log;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.checkout.ResultCallback;

/**
 * LangShop's answer for the collections it was sent (matched, which the items index): their
 * titles are translated in place, and the whole list goes on as true, translated or not.
 */
public class LangShopCollectionCallback implements ResultCallback {
    public final ArrayList mappings;
    public final ArrayList matched;
    public final List collections;
    public final long startMillis;
    public final ResultCallback callback;

    public LangShopCollectionCallback(ArrayList mappings, ArrayList matched, List collections, long startMillis, ResultCallback callback) {
        this.mappings = mappings;
        this.matched = matched;
        this.collections = collections;
        this.startMillis = startMillis;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... result) {
        if (success) {
            ProductJsonParser.applyCollectionTranslations(matched, ProductJsonParser.parseTranslatedWords((JSONObject) result[0], mappings));
        }
        Log.i("langShop", "collections " + (System.currentTimeMillis() - startMillis) + " ms");
        callback.onResult(true, collections);
    }
}
