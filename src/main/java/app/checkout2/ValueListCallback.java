/*
 * Receives translation JSON for a FastActions object, applies the translated words to it and
 * forwards it to the next ResultCallback.
 */
package app.checkout2;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

import app.checkout.ResultCallback;
import mapping.ParsedMappingItem;
import model.FastActions;

public class ValueListCallback implements ResultCallback {
    public final ArrayList mappings;
    public final ResultCallback callback;
    public final FastActions target;
    public ValueListCallback(ArrayList mappings, FastActions target, ResultCallback callback) {
        this.mappings = mappings;
        this.target = target;
        this.callback = callback;
    }

    /**
     * On success result[0] must be a JSONObject, parsed against the mappings before the
     * fast-action translations are applied to target. On failure target goes on untranslated, and
     * both branches report true.
     */
    @Override
    public void onResult(boolean success, @Nullable Object... result) {
        if(success){
            JSONObject jsonObject = (JSONObject) result[0];
            ArrayList<ParsedMappingItem> parsedMappingItems = ProductJsonParser.parseTranslatedWords(jsonObject,mappings);
            ProductJsonParser.applyFastActionTranslations(target,parsedMappingItems);
            callback.onResult(true,target);
        }else{
            callback.onResult(true,this.target);
        }
    }
}
