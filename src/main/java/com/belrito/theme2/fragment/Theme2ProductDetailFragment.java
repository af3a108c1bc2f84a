/*
 * Shows a product's images in a vertical pager with a dot indicator, looking the product up in
 * Realm by the id and start position passed in the fragment arguments. The pager's page change is
 * slowed by swapping in a custom scroller through reflection before the adapter is set. While the
 * fragment is resumed it listens on the default EventBus, and a ShowProductImageEvent scrolls the
 * pager to the first image whose product id matches the event's. The inner adapter inflates one
 * page per image and loads it with Glide, with a placeholder when the image has no URL.
 */
package com.belrito.theme2.fragment;

import event.ShowProductImageEvent;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belrito.base.adapter.ProductDetailImagePagerAdapter;
import com.belrito.base.view.VerticalPagerIndicator;
import com.belrito.base.view.VerticalViewPager;
import com.belrito.base.view.DurationScroller;
import com.belrito.base.util.AppHelper;

import app.checkout2.DbHelper;

import io.realm.Realm;
import io.realm.RealmList;

import com.belrito.R;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import model.ProductImage;
import model.Product;

import org.greenrobot.eventbus.EventBus;

public class Theme2ProductDetailFragment extends Theme2BaseFragment {

    public VerticalViewPager viewPager;
    public VerticalPagerIndicator indicator;
    public RealmList<ProductImage> images;
    public Product product;

    public String productId;

    public int position;
    public static final int INITIAL_POSITION = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // The fragment must be created with an arguments bundle, since getArguments() returns null
        // otherwise and this line throws; a missing "position" key reads as 0.
        productId = getArguments().getString("productId");
        position  = getArguments().getInt("position");

        View view = inflater.inflate(R.layout.fragment_theme2_product_detail, container, false);

        viewPager = (VerticalViewPager) view.findViewById(R.id.viewPager);

        // Swap the pager's internal scroller for one with a longer page transition.
        try {
            // If any reflection step fails, the exception is swallowed and the pager keeps its
            // default scroller.
            Field mScroller;
            // getDeclaredField only sees fields declared in the named class, so the lookup targets
            // ViewPager rather than the pager's own class.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DurationScroller scroller = new DurationScroller(viewPager.getContext(), 750);
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        viewPager.setProductId(productId);
        viewPager.setPosition(position);

        indicator = (VerticalPagerIndicator) view.findViewById(R.id.indicator);

        // findProduct must return a product here, because its image list is read on the next line
        // without a null check.
        product = DbHelper.findProduct(Realm.getDefaultInstance(), productId);
        images = product.getImages();
        // With zero or one image there is nothing to page through, so the indicator is hidden; it
        // is still bound to the pager below.
        if (images.size() < 2) {
            indicator.setVisibility(View.GONE);
        }
        viewPager.setAdapter(new ProductDetailImagePagerAdapter(getActivity(), product.getImages(), product));


        indicator.setFillColor(AppHelper.getThemeColor());
        indicator.setPageColor(getResources().getColor(R.color.base_indicator));
        indicator.setOrientation(LinearLayout.VERTICAL);
        // Binding the indicator after setAdapter lets it read the page count from the adapter.
        indicator.setViewPager(viewPager);


        return view;
    }


    /**
     * Delivered on the main thread because the handler changes the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowProductImageEvent videoHolder){
        // The adapter is null until one has been set, and then the event is ignored.
        ProductDetailImagePagerAdapter adapater = (ProductDetailImagePagerAdapter) viewPager.getAdapter();
        if(adapater != null){
            RealmList<ProductImage> images = adapater.images;
            for(ProductImage productImage : images){
                // The first match wins, so for images with product ids A, B, B and an event for B
                // the pager scrolls to index 1.
                if(productImage.getProductId().equals(videoHolder.productId)){
                    viewPager.setCurrentItem(images.indexOf(productImage), true);
                    break;
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Unregistering here means events are only handled between onResume and onPause.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Unregistering first keeps register from failing if the fragment is already a subscriber.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        super.onResume();
    }

    public class ProductImagePagerAdapter extends PagerAdapter {

        public Context context;
        public RealmList<ProductImage> images;

        public ProductImagePagerAdapter(RealmList<ProductImage> images, Context context) {
            this.images = images;
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(context);
            View view = mLayoutInflater.inflate(R.layout.mcmp_3_detail_activity, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.product_img);
            // A null URL shows the placeholder without starting a request, while the error
            // drawable covers a load that fails.
            if(images.get(position).getUrl() != null) {
                DrawableRequestBuilder<String> request = Glide.with(context).load(images.get(position).getUrl());
                // Each builder call changes the same request before into() starts the load; SOURCE
                // caches the downloaded original.
                request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                request.dontAnimate();
                request.fitCenter();
                request.error(getResources().getDrawable(R.drawable.no_product_icon));
                request.into(imageView);
            } else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.no_product_icon));
            }
            // The page view is both added to the container and returned as its key, which
            // isViewFromObject matches by identity.
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
