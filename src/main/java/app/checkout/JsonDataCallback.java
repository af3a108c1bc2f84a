/*
 * A ResultCallback whose three Object fields mean different things depending on the constructor
 * used. Variant 0 holds an AppInitializer, a list and an InitialDataConfigDto, and posts a
 * DeferredTask with the success flag and results to the main looper. Variant 1 holds a word list,
 * a FastActions object and a downstream callback. It applies parsed translations when the call
 * succeeded and always reports success downstream with the same FastActions.
 */
package app.checkout;

import android.os.Handler;
import android.os.Looper;

import app.checkout2.ProductJsonParser;

import io.swagger.client.model.InitialDataConfigDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public final class JsonDataCallback implements ResultCallback {

    public final int variant;

    public final Object source;

    public final Object data;

    public final Object target;

    public JsonDataCallback(AppInitializer appInitializer, List list, InitialDataConfigDto initialDataConfigDto) {
        this.variant = 0;
        this.source = appInitializer;
        this.data = list;
        this.target = initialDataConfigDto;
    }

    @Override // app.checkout.ResultCallback
    public final void onResult(boolean success, Object... results) {
        switch (this.variant) {
            case 0:
                AppInitializer appInitializer = (AppInitializer) this.source;
                List list = (List) this.data;
                InitialDataConfigDto initialDataConfigDto = (InitialDataConfigDto) this.target;
                // A null initializer throws here, before anything is posted.
                Objects.requireNonNull(appInitializer);
                new Handler(Looper.getMainLooper()).post(new app.handlers.DeferredTask(appInitializer, success, results, list, initialDataConfigDto));
                return;
            default:
                ArrayList arrayList = (ArrayList) this.source;
                model.FastActions fastActions = (model.FastActions) this.data;
                ResultCallback resultCallback = (ResultCallback) this.target;
                // A failed lookup still reports true, so the caller receives the untranslated
                // FastActions instead of an error.
                if (!success) {
                    resultCallback.onResult(true, fastActions);
                    return;
                } else {
                    // results[0] must be a JSONObject, and an empty results array throws
                    // ArrayIndexOutOfBoundsException.
                    ProductJsonParser.applyFastActionTranslations(fastActions, ProductJsonParser.parseTranslatedWords((JSONObject) results[0], arrayList));
                    resultCallback.onResult(true, fastActions);
                    return;
                }
        }
    }

    public JsonDataCallback(ArrayList arrayList, model.FastActions fastActions, ResultCallback resultCallback) {
        this.variant = 1;
        this.source = arrayList;
        this.data = fastActions;
        this.target = resultCallback;
    }
}
