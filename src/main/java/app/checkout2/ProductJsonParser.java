package app.checkout2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.model.ShowcaseItem;
import mapping.ParsedMappingItem;
import model.Collection;
import model.FastActions;
import model.MenuItem;

/**
 * Reads a translation reply into the items that were sent and writes the translations into the
 * objects they came from.
 */
public final class ProductJsonParser {

    /**
     * The reply's "to_words" hold the translations in the order the items were sent. Each item
     * that has one gets it as its value; those items are returned.
     */
    public static ArrayList<ParsedMappingItem> parseTranslatedWords(JSONObject reply, ArrayList items) {
        ArrayList<ParsedMappingItem> parsed = new ArrayList<>();
        JSONArray words = reply == null ? null : reply.optJSONArray("to_words");
        for (int i = 0; words != null && i < words.length() && i < items.size(); i++) {
            ParsedMappingItem item = (ParsedMappingItem) items.get(i);
            item.value = words.optString(i);
            parsed.add(item);
        }
        return parsed;
    }

    public static void applyShowcaseTranslations(List items, ArrayList<ParsedMappingItem> parsed) {
        for (ParsedMappingItem item : parsed) {
            if (item.type.equals("showcase")) {
                ShowcaseItem showcaseItem = (ShowcaseItem) items.get(item.index);
                if (item.key.equals("keyName")) {
                    showcaseItem.subtitle = item.value;
                } else if (item.key.equals("keyButton")) {
                    showcaseItem.buttonText = item.value;
                } else if (item.key.equals("keyDesc")) {
                    showcaseItem.description = item.value;
                }
            }
        }
    }

    public static void applyCollectionTranslations(List items, ArrayList<ParsedMappingItem> parsed) {
        for (ParsedMappingItem item : parsed) {
            if (item.type.equals("collection") && item.key.equals("keyName")) {
                ((Collection) items.get(item.index)).title = item.value;
            }
        }
    }

    /** index picks the menu, and itemIndex, when not -1, the sub-item under it. */
    public static void applyMenuTranslations(List items, ArrayList<ParsedMappingItem> parsed) {
        for (ParsedMappingItem item : parsed) {
            if (item.type.equals("menu") && item.key.equals("keyName")) {
                MenuItem menuItem = (MenuItem) items.get(item.index);
                if (item.itemIndex >= 0) {
                    menuItem = menuItem.subItems.get(item.itemIndex);
                }
                menuItem.title = item.value;
            }
        }
    }

    /** The stored fast actions hold no text of their own, so there is nothing to write. */
    public static void applyFastActionTranslations(FastActions fastActions, ArrayList<ParsedMappingItem> parsed) {
    }
}
