/*
 * Collects the language codes from AppConfig's options, and the available currencies, each into a
 * ShopifyCurrencyAdapter that tracks its selected code. Two equally weighted lists are stacked
 * above a confirm button, which acts through DispatchingClickListener. applySelection compares
 * each adapter's selectedCurrencyCode with the stored value and finishes with RESULT_OK. Only the
 * codes that changed go into the result.
 */
package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.adapter.ShopifyCurrencyAdapter;

import java.util.ArrayList;

import app.handlers.DispatchingClickListener;
import data.LanguageOption;
import model.AppConfig;

/**
 * The language and currency picker: the shop's languages and currencies, the current ones
 * selected; the confirm button hands back what changed ("languageCode", "currencyCode").
 */
public class CommonChooseLanguageAndCurrencyActivity extends BelritoBaseActivity {
    public ShopifyCurrencyAdapter languageAdapter;
    public ShopifyCurrencyAdapter currencyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BelritoApplication application = BelritoApplication.instance;
        ArrayList<String> languages = new ArrayList<>();
        for (LanguageOption option : AppConfig.getLanguageOptions()) {
            languages.add(option.getCode());
        }
        // "en" is preselected when no language has been saved yet.
        languageAdapter = new ShopifyCurrencyAdapter(languages, application.sharedPreferences.getString("languageCode", "en"));
        currencyAdapter = new ShopifyCurrencyAdapter(application.availableCurrencies == null
                ? new ArrayList<>() : application.availableCurrencies, application.getCurrencyCode());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Each list gets weight 1 with zero height, so the two split the space above the button
        // evenly.
        for (ShopifyCurrencyAdapter adapter : new ShopifyCurrencyAdapter[]{languageAdapter, currencyAdapter}) {
            RecyclerView list = new RecyclerView(this);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(adapter);
            layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        Button confirm = new Button(this);
        confirm.setText(R.string.button_title_ok);
        confirm.setOnClickListener(new DispatchingClickListener(this));
        layout.addView(confirm);
        setContentView(layout);
    }

    /** Keeps a new language in the preferences and hands back the changed choices. */
    public void applySelection() {
        BelritoApplication application = BelritoApplication.instance;
        Intent result = new Intent();
        String language = languageAdapter.selectedCurrencyCode;
        // The language selection is dereferenced, so it must be set here; a null currency
        // selection is simply ignored.
        if (!language.equals(application.sharedPreferences.getString("languageCode", "en"))) {
            // commit writes synchronously, so the new code is stored before finish hands control
            // back to the caller.
            application.sharedPreferences.edit().putString("languageCode", language).commit();
            result.putExtra("languageCode", language);
        }
        String currency = currencyAdapter.selectedCurrencyCode;
        if (currency != null && !currency.equals(application.getCurrencyCode())) {
            result.putExtra("currencyCode", currency);
        }
        // The result is OK even when nothing changed; an unchanged language and currency give an
        // intent with neither extra.
        setResult(RESULT_OK, result);
        finish();
    }
}
