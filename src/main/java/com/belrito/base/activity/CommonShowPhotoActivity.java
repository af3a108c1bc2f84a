/*
 * Looks up the product in the default Realm by the "productId" extra and loads the image at the
 * "position" extra (default 0) with Glide. When the product, its image list or that index is
 * missing, or the load fails, the no-product icon shows instead.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.belrito.R;
import com.bumptech.glide.Glide;

import app.checkout2.DbHelper;
import io.realm.Realm;
import model.Product;

/** A product's photo at the position given, full screen; with none, the placeholder. */
public class CommonShowPhotoActivity extends BelritoBaseActivity {
    public ImageView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoView = new ImageView(this);
        // FIT_CENTER keeps the whole image visible with its aspect ratio.
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(photoView);
        Product product = DbHelper.getProduct(Realm.getDefaultInstance(), getIntent().getStringExtra("productId"));
        int position = getIntent().getIntExtra("position", 0);
        // The size check guards the index: position 3 with two images shows the placeholder.
        if (product != null && product.getImages() != null && position < product.getImages().size()) {
            Glide.with(this).load(product.getImages().get(position).getUrl()).error(R.drawable.no_product_icon).into(photoView);
        } else {
            photoView.setImageResource(R.drawable.no_product_icon);
        }
    }
}
