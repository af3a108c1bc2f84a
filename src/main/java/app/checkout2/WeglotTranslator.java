/*
 * The item builders turn collections, a product, showcase items or menus into ParsedMappingItem
 * lists, in a fixed order that skips empty texts. The send methods post those texts in the same
 * order. ProductJsonParser then pairs the reply's to_words with the items by position and writes
 * each one back through the item's type, key, index and sub-indexes. All requests share one lazily
 * created queue, and the target language is read from the stored app settings each time a request
 * is built.
 */
package app.checkout2;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.belrito.BelritoApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.checkout.ResultCallback;
import app.model.AppSettings;
import app.model.ShowcaseItem;
import io.realm.Realm;
import mapping.ParsedMappingItem;
import model.AppConfig;
import model.Collection;
import model.MenuItem;
import model.Product;

/**
 * Sends texts to the shop's translation service (Weglot, or LangShop by key names) and lists the
 * texts of each kind of object as items to send. The reply goes to the callback as
 * onResult(true, reply), a failure through ErrorReporter as onResult(false).
 */
public final class WeglotTranslator {
    /**
     * Shared by every request and created on first use by getRequestQueue.
     */
    private static RequestQueue requestQueue;

    /** Whether any translation service is on. */
    public static boolean isTranslationEnabled() {
        return AppConfig.isTranslationEnabled();
    }

    public static RequestQueue getRequestQueue() {
        // Creation is not synchronized, so the queue is expected to be first requested from a
        // single thread.
        if (requestQueue == null) {
            requestQueue = com.belrito.base.util.OutsideAddress.newRequestQueue(BelritoApplication.instance.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * The API key from the shop's integration settings is appended as a query parameter.
     */
    public static String getTranslateUrl() {
        return "https://api.weglot.com/translate?api_key=" + apiKey();
    }

    /** The project settings with its languages, or "" when no key is set. */
    public static String getSettingsUrl() {
        return TextUtils.isEmpty(apiKey()) ? "" : "https://api.weglot.com/projects/settings?api_key=" + apiKey();
    }

    private static String apiKey() {
        return AppConfig.getIntegrationSetting("weglot", "apiKey");
    }

    /** The language the app shows, which texts are translated to. */
    private static String targetLanguage() {
        // The language is read from the default Realm at each call, so a changed selection applies
        // to the next request. With no stored settings the result is null.
        AppSettings settings = DbHelper.getAppSettings(Realm.getDefaultInstance());
        return settings == null ? null : settings.selectedLanguage;
    }

    /** {"l_from","l_to","request_url","words":[{"w":text,"t":1}]}; the reply's "to_words" follow the words. */
    public static void sendTranslateWords(String url, ArrayList items, ResultCallback callback) {
        JSONObject body = new JSONObject();
        try {
            // The source language comes from the integration settings, and request_url is built
            // from the stored shop's domain.
            body.put("l_from", AppConfig.getIntegrationSetting("weglot", "languageFrom"));
            body.put("l_to", targetLanguage());
            body.put("request_url", "https://" + DbHelper.getShop(Realm.getDefaultInstance()).getDomain());
            JSONArray words = new JSONArray();
            for (Object item : items) {
                // Every word is sent with t set to 1, in item order, which is the order the
                // reply's to_words follow.
                words.put(new JSONObject().put("w", ((ParsedMappingItem) item).text).put("t", 1));
            }
            body.put("words", words);
        } catch (JSONException e) {
            callback.onResult(false);
            return;
        }
        // On success the raw reply object is the single result. Failures go to ErrorReporter
        // together with the body and language that were sent.
        getRequestQueue().add(new TranslationRequest(Request.Method.POST, url, body, response -> callback.onResult(true, response),
                new ErrorReporter(body, targetLanguage(), callback, 0)));
    }

    /** {"to","words":[{"key","text"}]}; LangShop answers with "to_words" too. */
    public static void sendKeyNames(String url, ArrayList items, ResultCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("to", targetLanguage());
            JSONArray words = new JSONArray();
            for (Object item : items) {
                ParsedMappingItem mapping = (ParsedMappingItem) item;
                // Each key joins type and key, for example "collection.keyName".
                words.put(new JSONObject().put("key", mapping.type + "." + mapping.key).put("text", mapping.text));
            }
            body.put("words", words);
        } catch (JSONException e) {
            callback.onResult(false);
            return;
        }
        getRequestQueue().add(new TranslationRequest(Request.Method.POST, url, body, response -> callback.onResult(true, response),
                new ErrorReporter(body, targetLanguage(), callback, 1)));
    }

    public static ArrayList<ParsedMappingItem> collectionItems(List<Collection> collections) {
        ArrayList<ParsedMappingItem> items = new ArrayList<>();
        // Each collection's index is its position in the list. Collections with empty titles are
        // skipped, so for ["Shoes", "", "Hats"] two items are made, with index 0 and index 2.
        for (int i = 0; i < collections.size(); i++) {
            add(items, "collection", "keyName", collections.get(i).title, i, 0, 0);
        }
        return items;
    }

    public static ArrayList<ParsedMappingItem> productItems(Product product, int index) {
        ArrayList<ParsedMappingItem> items = new ArrayList<>();
        // The product's title and description both point at index. Variant types add their own
        // position as variantIndex.
        add(items, "product", "keyName", product.title, index, 0, 0);
        add(items, "product", "keyDesc", product.description, index, 0, 0);
        for (int i = 0; product.variantTypes != null && i < product.variantTypes.size(); i++) {
            add(items, "product", "keyVariantType", product.variantTypes.get(i).name, index, i, 0);
        }
        for (int i = 0; product.variants != null && i < product.variants.size(); i++) {
            List options = product.variants.get(i).options;
            for (int j = 0; options != null && j < options.size(); j++) {
                // Each variant option adds its name, with i as variantIndex and j as optionIndex,
                // so the pair locates the option within the product.
                add(items, "product", "keyVariantInfo", ((model.VariantOption) options.get(j)).name, index, i, j);
            }
        }
        return items;
    }

    public static ArrayList<ParsedMappingItem> showcaseItems(List<ShowcaseItem> showcaseItems) {
        ArrayList<ParsedMappingItem> items = new ArrayList<>();
        for (int i = 0; i < showcaseItems.size(); i++) {
            ShowcaseItem item = showcaseItems.get(i);
            add(items, "showcase", "keyName", item.subtitle, i, 0, 0);
            add(items, "showcase", "keyButton", item.buttonText, i, 0, 0);
            add(items, "showcase", "keyDesc", item.description, i, 0, 0);
        }
        return items;
    }

    /** Menus and their sub-items; itemIndex is -1 for a menu itself. */
    public static ArrayList<ParsedMappingItem> menuItems(List<MenuItem> menus) {
        ArrayList<ParsedMappingItem> items = new ArrayList<>();
        for (int i = 0; i < menus.size(); i++) {
            MenuItem menu = menus.get(i);
            // itemIndex -1 marks the menu itself; applyMenuTranslations then writes to the menu
            // rather than to a sub-item.
            add(items, "menu", "keyName", menu.title, i, -1, 0).itemIndex = -1;
            for (int j = 0; menu.subItems != null && j < menu.subItems.size(); j++) {
                // Each sub-item keeps its menu's index and gets its own position as itemIndex.
                add(items, "menu", "keyName", menu.subItems.get(j).title, i, 0, 0).itemIndex = j;
            }
        }
        return items;
    }

    /** Adds an item for a non-empty text; returns it (or a detached one for an empty text). */
    private static ParsedMappingItem add(ArrayList<ParsedMappingItem> items, String type, String key, String text, int index, int variantIndex, int optionIndex) {
        // The item is returned even when its text is empty and it was not added. Setting itemIndex
        // on such an item therefore has no effect on the list.
        ParsedMappingItem item = new ParsedMappingItem();
        item.type = type;
        item.key = key;
        item.text = text;
        item.index = index;
        item.variantIndex = variantIndex;
        item.optionIndex = optionIndex;
        if (!TextUtils.isEmpty(text)) {
            items.add(item);
        }
        return item;
    }
}
