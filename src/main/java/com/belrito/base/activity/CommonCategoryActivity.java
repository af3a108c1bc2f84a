package com.belrito.base.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belrito.R;
import com.belrito.base.fragment.BaseListFragment;

import app.handlers.DispatchingClickListener;
import tracking.payload.KlaviyoTracker;

/**
 * The product grid of a collection ("categoryId"), or of all products when it is "all" or
 * missing, under the "title" given. Opening a collection tells Klaviyo it was viewed.
 */
public class CommonCategoryActivity extends BelritoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_category);
        ((TextView) findViewById(R.id.titleTv)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.backBtn).setOnClickListener(new DispatchingClickListener(this));
        if (savedInstanceState == null) {
            String categoryId = getIntent().getStringExtra("categoryId");
            if (categoryId != null && !"all".equals(categoryId)) {
                KlaviyoTracker.trackCollectionViewed(categoryId, getIntent().getStringExtra("title"));
            }
            BaseListFragment fragment = new BaseListFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}
