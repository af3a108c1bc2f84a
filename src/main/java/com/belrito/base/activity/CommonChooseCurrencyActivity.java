package com.belrito.base.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.adapter.ShopifyCurrencyAdapter;

import java.util.ArrayList;

/** The currency picker: the shop's currencies, the current one selected. */
public class CommonChooseCurrencyActivity extends BelritoBaseActivity {
    public RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        BelritoApplication application = BelritoApplication.instance;
        recyclerView.setAdapter(new ShopifyCurrencyAdapter(application.availableCurrencies == null
                ? new ArrayList<>() : application.availableCurrencies, application.getCurrencyCode()));
        setContentView(recyclerView);
    }
}
