/*
 * Shows products in a RecyclerView. Each card is inflated from item_product_theme2, and its holder
 * keeps the image, title and price views. Binding fills those views from the product at that
 * position, loads its image with Glide with a placeholder on error, and sets a click that starts
 * the product detail screen for that one product.
 */
package com.belrito.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.R;
import com.belrito.base.util.AppHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import model.Product;

/** A row of product cards (image, title, price); a tap opens that product's detail. */
public class RecommendedProductsAdapter extends RecyclerView.Adapter<RecommendedProductsAdapter.Holder> {
    public final Context context;
    public final ArrayList<Product> products;

    public RecommendedProductsAdapter(Context context, ArrayList<Product> products) {
        this.context = context;
        this.products = products;
    }

    /**
     * Finds the three views once, when the card is created, so each later bind reuses them instead
     * of searching the view tree again.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView titleView;
        public final TextView priceView;

        public Holder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.item_img);
            titleView = (TextView) view.findViewById(R.id.itemTitleTv);
            priceView = (TextView) view.findViewById(R.id.priceTv);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_product_theme2, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Product product = products.get(position);
        holder.titleView.setText(product.getTitle());
        holder.priceView.setText(product.getPriceText());
        Glide.with(context).load(product.getImageUrl()).error(R.drawable.no_product_icon).into(holder.imageView);
        // The listener is set again on every bind because a recycled card shows another product;
        // the lambda captures the product of this bind.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, AppHelper.getActivityClass("productDetail", true));
            // The detail screen gets a one-element id array and position 0, so it opens on this
            // product.
            intent.putExtra("productIdList", new String[]{product.getId()});
            intent.putExtra("position", 0);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
