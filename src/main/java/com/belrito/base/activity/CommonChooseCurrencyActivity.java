/*
 * Lists the application's available currencies with the current code preselected, above a confirm
 * button whose click is handled by DispatchingClickListener with this activity. The list and the
 * button are laid out in code, with the list filling the height the button leaves.
 */
package com.belrito.base.activity;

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

/** The currency picker: the shop's currencies, the current one selected, and a confirm button. */
public class CommonChooseCurrencyActivity extends BelritoBaseActivity {
    public RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        BelritoApplication application = BelritoApplication.instance;
        // A null currency list becomes an empty one, so the adapter always gets a list and the
        // screen simply shows no rows.
        recyclerView.setAdapter(new ShopifyCurrencyAdapter(application.availableCurrencies == null
                ? new ArrayList<>() : application.availableCurrencies, application.getCurrencyCode()));
        Button confirm = new Button(this);
        confirm.setText(R.string.button_title_ok);
        // Nothing in this class reads the selection; the confirm click goes entirely through
        // DispatchingClickListener.
        confirm.setOnClickListener(new DispatchingClickListener(this));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(confirm);
        setContentView(layout);
    }
}
