/*
 * Applies translated words to Shopify order data. On success it parses the JSON response against
 * the request's mappings and writes each translated value into the matching line item or its
 * variant. It then passes the same list of OrderEdge objects on to the wrapped callback.
 */
package app.checkout2;

import androidx.annotation.Nullable;

import app.checkout.ResultCallback;

import com.shopify.graphql.support.AbstractResponse;

import mapping.ParsedMappingItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class OptionTitleCallback implements ResultCallback {
    public final ArrayList mappings;
    public final List variants;
    public final ResultCallback callback;

    public OptionTitleCallback(ArrayList mappings, List variants, ResultCallback callback) {
        this.mappings = mappings;
        this.variants = variants;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... results) {
        if (success) {
            // results[0] must be the response JSONObject. In each parsed item, index picks the
            // OrderEdge in variants and itemIndex picks the line item edge inside it.
            Iterator it = ProductJsonParser.parseTranslatedWords((JSONObject) results[0], mappings).iterator();
            while (it.hasNext()) {
                ParsedMappingItem parsedMappingItem = (ParsedMappingItem) it.next();
                // Only "order" items are applied: keyName sets the line item title, keyVariantType
                // sets its variant's title, and any other type or key is skipped.
                if (parsedMappingItem.type.equals("order")) {
                    if (parsedMappingItem.key.equals("keyName")) {
                        AbstractResponse option = ((com.shopify.buy3.Storefront.OrderEdge) this.variants.get(parsedMappingItem.index)).getNode().getLineItems().getEdges().get(parsedMappingItem.itemIndex).getNode();
                        // Writing into responseData changes the objects in place, so the list
                        // handed on already carries the translations.
                        option.responseData.put(option.getFieldName("title"), parsedMappingItem.value);
                    } else if (parsedMappingItem.key.equals("keyVariantType")) {
                        AbstractResponse variantType = ((com.shopify.buy3.Storefront.OrderEdge) this.variants.get(parsedMappingItem.index)).getNode().getLineItems().getEdges().get(parsedMappingItem.itemIndex).getNode().getVariant();
                        variantType.responseData.put(variantType.getFieldName("title"), parsedMappingItem.value);
                    }
                }
            }
            this.callback.onResult(true, this.variants);
            return;
        }
        // On failure the untranslated list is handed on, also with true, so the caller receives
        // the list in both cases.
        this.callback.onResult(true, this.variants);
    }
}
