package app.checkout2;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

import app.checkout.ResultCallback;
import mapping.ParsedMappingItem;
import model.Product;
import model.ProductVariant;
import model.ProductVariantType;
import model.VariantOption;

/**
 * Single-product form of the list callback. Translated fields are written into the product in
 * place, and it is passed on as true on both outcomes.
 */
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
            Product finalItem = this.product;
            // Only "product" entries apply. variantIndex picks the variant type or variant, and
            // optionIndex the option. A bad index throws before the callback runs.
            for (ParsedMappingItem item : parsedMappingItems){
                if(item.type.equals("product")){
                    if(item.key.equals("keyName")){
                        finalItem.setName(item.value);
                    }else if(item.key.equals("keyDesc")){
                        finalItem.setDescription(item.value);
                    }else if(item.key.equals("keyVariantType")){
                        ((ProductVariantType)finalItem.getVariantTypes().get(item.variantIndex)).setName(item.value);
                    }else if(item.key.equals("keyVariantInfo")){
                        ((VariantOption) ((ProductVariant) finalItem.getVariants().get(item.variantIndex)).getOptions().get(item.optionIndex)).setName(item.value);
                    }
                }
            }
            callback.onResult(true,finalItem);
        }else{
            callback.onResult(true,this.product);
        }
    }
}
