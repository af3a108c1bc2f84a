package currency;

import com.belrito.BelritoApplication;

import app.checkout.AppInitializer;
import app.checkout2.CategoryCallback;

/**
 * The rate of the chosen currency came, or did not: without it the shop's own currency (code)
 * stays in use and the choice is dropped. Either way the home screen opens.
 */
public final class CurrencyRateCallback implements CategoryCallback {
    public final AppInitializer initializer;
    public final String code;

    public CurrencyRateCallback(AppInitializer initializer, String code) {
        this.initializer = initializer;
        this.code = code;
    }

    @Override
    public void onCategoryResult(boolean success) {
        if (!success) {
            BelritoApplication.instance.preferences.edit().remove("shopneyMCSelectedCurrencyCode").commit();
        }
        initializer.launchHomeScreen();
    }
}
