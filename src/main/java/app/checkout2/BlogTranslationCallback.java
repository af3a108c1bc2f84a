/*
 * Applies a translation answer to a list of Article objects. parseTranslatedWords matches the
 * answer against mappings and yields items that each carry an index into articles, a key and a
 * value. Each item updates its article before the list is forwarded.
 */
package app.checkout2;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.checkout.ResultCallback;
import mapping.ParsedMappingItem;
import model.Article;

/**
 * Writes translated blog titles and texts into the articles in place and passes the list on,
 * translated or not, as true.
 */
public class BlogTranslationCallback implements ResultCallback {
    public final ArrayList mappings;
    public final List articles;
    public final ResultCallback callback;

    public BlogTranslationCallback(ArrayList mappings, List articles, ResultCallback callback) {
        this.mappings = mappings;
        this.articles = articles;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... result) {
        if (success) {
            // When success is true, result[0] must be the translated-words JSONObject.
            for (ParsedMappingItem item : ProductJsonParser.parseTranslatedWords((JSONObject) result[0], mappings)) {
                // item.index must lie within articles, or get throws.
                Article article = (Article) articles.get(item.index);
                // Keys other than keyName and keyDesc are ignored.
                if (item.key.equals("keyName")) {
                    article.title = item.value;
                } else if (item.key.equals("keyDesc")) {
                    article.description = item.value;
                }
            }
        }
        callback.onResult(true, articles);
    }
}
