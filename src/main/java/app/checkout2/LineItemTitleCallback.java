/*
 * Writes translated titles into checkout line items and their variants, then passes the list on to
 * the next ResultCallback. The translation JSON is parsed against lineItemMappings. Each parsed
 * entry of type "checkoutLineItem" gives the list position in index, and its key says whether the
 * title belongs to the line item or to its variant.
 */
package app.checkout2;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.checkout.ResultCallback;
import mapping.ParsedMappingItem;
import com.shopify.graphql.support.AbstractResponse;

public class LineItemTitleCallback implements ResultCallback {
    public final List lineItems;
    public final ResultCallback callback;
    public final ArrayList lineItemMappings;
    public LineItemTitleCallback(ArrayList lineItemMappings, List lineItems, ResultCallback callback) {
        this.lineItemMappings = lineItemMappings;
        this.lineItems = lineItems;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... result) {
        if(success){
            JSONObject jsonObject = (JSONObject) result[0];
            ArrayList<ParsedMappingItem> parsedMappingItems = ProductJsonParser.parseTranslatedWords(jsonObject,lineItemMappings);
            for (ParsedMappingItem item : parsedMappingItems){
                // Entries of any other type are skipped, and so are keys other than keyName and
                // keyVariantType.
                if(item.type.equals("checkoutLineItem")){
                    if(item.key.equals("keyName")){
                        String value = item.value;
                        // item.index must be a valid position in lineItems; for example an entry
                        // with key keyName, index 2 and value "Shirt" sets the title of the third
                        // line item to "Shirt".
                        AbstractResponse listItem = (com.shopify.buy3.Storefront.CheckoutLineItem)lineItems.get(item.index);
                        // The value is written into responseData under the key that getFieldName
                        // returns for title.
                        listItem.responseData.put(listItem.getFieldName("title"),value);
                    }else if(item.key.equals("keyVariantType")){
                        String value = item.value;
                        // The "keyVariantType" title goes to the object returned by getVariant(), not to
                        // the line item itself.
                        AbstractResponse listItem = ((com.shopify.buy3.Storefront.CheckoutLineItem)lineItems.get(item.index)).getVariant();
                        listItem.responseData.put(listItem.getFieldName("title"),value);
                    }
                }
            }
            // On success the same list object is passed on with its entries updated in place; on
            // failure it goes on unchanged, with true in both cases.
            callback.onResult(true,lineItems);
        }else{
            callback.onResult(true,this.lineItems);
        }
    }
}
