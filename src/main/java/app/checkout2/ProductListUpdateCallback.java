/*
 * Applies translated names and descriptions to a list of products, their variant types and their
 * variant options, then forwards the list. The translation JSON is parsed against mappings into
 * entries. Each entry carries a product index, a key naming the field to change, and variant and
 * option indices where needed.
 */
package app.checkout2;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.checkout.ResultCallback;
import mapping.ParsedMappingItem;
import model.Product;

public class ProductListUpdateCallback implements ResultCallback {
    public final List products;
    public final ResultCallback callback;
    public final ArrayList mappings;
    public ProductListUpdateCallback(ArrayList mappings, List products, ResultCallback callback) {
        this.mappings = mappings;
        this.products = products;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... result) {
        if(success){
            JSONObject jsonObject = (JSONObject) result[0];
            ArrayList<ParsedMappingItem> parsedMappingItems = ProductJsonParser.parseTranslatedWords(jsonObject,mappings);
            for (ParsedMappingItem item : parsedMappingItems){
                // Only entries of type "product" are applied, and unknown keys are skipped.
                if(item.type.equals("product")){
                    // Every index must be in range for its list. For example, key keyVariantInfo
                    // with index 1, variantIndex 0, optionIndex 2 and value "Red" renames option 2
                    // of variant 0 of the second product to "Red".
                    if(item.key.equals("keyName")){
                        ((Product)products.get(item.index)).setName(item.value);
                    }else if(item.key.equals("keyDesc")){
                        ((Product)products.get(item.index)).setDescription(item.value);
                    }else if(item.key.equals("keyVariantType")){
                        ((Product)products.get(item.index)).getVariantTypes().get(item.variantIndex).setName(item.value);
                    }else if(item.key.equals("keyVariantInfo")){
                        ((Product)products.get(item.index)).getVariants().get(item.variantIndex).getOptions().get(item.optionIndex).setName(item.value);
                    }
                }
            }
            // The same list goes on with its products changed in place; failure forwards the
            // untranslated products, also with true.
            callback.onResult(true,products);
        }else{
            callback.onResult(true,this.products);
        }
    }
}
