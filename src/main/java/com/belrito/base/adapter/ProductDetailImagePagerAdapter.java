/*
 * Builds the pages of an image pager from a Realm list of product images. Each page inflates a
 * layout, loads the image's URL with Glide into its product_img view, and is added to the
 * container, and destroyItem removes that same view. The page view itself is the key object
 * returned to the pager, which isViewFromObject matches by identity.
 */
package com.belrito.base.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.belrito.R;
import com.bumptech.glide.Glide;

import io.realm.RealmList;
import model.Product;
import model.ProductImage;

/** One page per product image; an image without a URL, or one that fails, shows the placeholder. */
public class ProductDetailImagePagerAdapter extends PagerAdapter {
    public final Activity activity;
    public final RealmList<ProductImage> images;
    public final Product product;

    public ProductDetailImagePagerAdapter(Activity activity, RealmList<ProductImage> images, Product product) {
        this.activity = activity;
        this.images = images;
        this.product = product;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.mcmp_3_detail_activity, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.product_img);
        // The position must lie within the list. When the list is null, getCount reports zero, so
        // no page is asked for.
        String url = images.get(position).getUrl();
        if (url != null) {
            // fitCenter scales the image to fit inside the view without cropping.
            Glide.with(activity).load(url).error(R.drawable.no_product_icon).fitCenter().into(imageView);
        } else {
            imageView.setImageResource(R.drawable.no_product_icon);
        }
        // The view must be added here and returned, because destroyItem later removes the object
        // it is given.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
