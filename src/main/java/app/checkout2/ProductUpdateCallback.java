/*
 * Applies translated text to one product: its name, description, variant type names and variant
 * option names, then forwards that product. The translation JSON from result[0] is parsed against
 * mappings. In each "product" entry, the key picks the field to set.
 */
package app.checkout2;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

import app.checkout.ResultCallback;
import mapping.ParsedMappingItem;
import model.Product;

public class ProductUpdateCallback implements ResultCallback {
    public final Product product;
    public final ResultCallback callback;
    public final ArrayList mappings;
    public ProductUpdateCallback(ArrayList mappings, Product product, ResultCallback callback) {
        this.mappings = mappings;
        this.product = product;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... result) {
        if(success){
            JSONObject jsonObject = (JSONObject) result[0];
            ArrayList<ParsedMappingItem> parsedMappingItems = ProductJsonParser.parseTranslatedWords(jsonObject,mappings);
            for (ParsedMappingItem item : parsedMappingItems){
                // item.index is not read, since every entry targets the single product; entries of
                // other types are skipped.
                if(item.type.equals("product")){
                    if(item.key.equals("keyName")){
                        product.setName(item.value);
                    }else if(item.key.equals("keyDesc")){
                        product.setDescription(item.value);
                    }else if(item.key.equals("keyVariantType")){
                        // variantIndex selects a variant type here, while below it selects a
                        // variant and optionIndex selects its option. For example, variantIndex 1
                        // with optionIndex 0 renames the first option of the second variant.
                        product.getVariantTypes().get(item.variantIndex).setName(item.value);
                    }else if(item.key.equals("keyVariantInfo")){
                        product.getVariants().get(item.variantIndex).getOptions().get(item.optionIndex).setName(item.value);
                    }
                }
            }
            // Success and failure both forward the product with true; on failure it is unchanged.
            callback.onResult(true,product);
        }else{
            callback.onResult(true,this.product);
        }
    }
}
