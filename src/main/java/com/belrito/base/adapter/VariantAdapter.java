/*
 * Lists a product's variants, obtained through AppHelper.getVariantList, as text rows that show a
 * label and price. Rows are grey when the variant is not for sale and have a light grey background
 * when selected. The only selection state is selectedPosition, where -1 means none. select either
 * clears the selection or moves it, writes the matching prices into the caller's salePriceTv and
 * priceTv, posts an event on the default EventBus, and then rebinds every row so the highlight
 * follows.
 */
package com.belrito.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.util.AppHelper;
import com.belrito.base.view.BelritoTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import events.VariantDeselectEvent;
import events.VariantSelectEvent;
import model.Product;
import model.ProductVariant;
import model.VariantOption;

/**
 * The product's variants, one row each. A tap selects a variant: its price goes to the price
 * views and VariantSelectEvent is posted; a tap on the selected one deselects it, puts back the
 * product's prices and posts VariantDeselectEvent.
 */
public class VariantAdapter extends RecyclerView.Adapter<VariantAdapter.Holder> {
    public final Product product;
    public final Context context;
    public final BelritoTextView salePriceTv;
    public final BelritoTextView priceTv;
    public final Object optionView;
    public final Object optionListener;
    public final BelritoTextView cartButton;
    public final ArrayList<ProductVariant> variants;
    public BelritoTextView vendorTv;
    public boolean hasOptionTitle;
    /**
     * A value of -1 means no variant is selected; any other value is an index into variants.
     */
    public int selectedPosition = -1;

    public VariantAdapter(Product product, Context context, BelritoTextView salePriceTv, BelritoTextView priceTv,
                          Object optionView, Object optionListener, BelritoTextView cartButton) {
        this.product = product;
        this.context = context;
        this.salePriceTv = salePriceTv;
        this.priceTv = priceTv;
        this.optionView = optionView;
        this.optionListener = optionListener;
        this.cartButton = cartButton;
        this.variants = AppHelper.getVariantList(product.getVariants());
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public Holder(TextView view) {
            super(view);
            textView = view;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // The 12 dp padding is converted to pixels, so rows keep the same size across screen
        // densities.
        int padding = AppHelper.dpToPx(context, 12);
        view.setPadding(padding, padding, padding, padding);
        return new Holder(view);
    }

    /** The option title when there is one, else the option values, and the variant's price. */
    public String label(ProductVariant variant) {
        // A variant with no option title and options Red and Large is labelled "Red / Large",
        // followed by two spaces and its formatted price.
        String name = variant.getOptionTitle();
        if (TextUtils.isEmpty(name)) {
            ArrayList<String> values = new ArrayList<>();
            for (VariantOption option : variant.getSelectedOptions()) {
                values.add(option.getValue());
            }
            name = TextUtils.join(" / ", values);
        }
        return name + "  " + AppHelper.formatPrice(variant.getPrice(), null, variant.getCurrencyCode(), null, false, false);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ProductVariant variant = variants.get(position);
        holder.textView.setText(label(variant));
        holder.textView.setTextColor(variant.isAvailableForSale() ? Color.BLACK : Color.GRAY);
        holder.textView.setBackgroundColor(position == selectedPosition ? Color.LTGRAY : Color.TRANSPARENT);
        // The position is read when the tap happens rather than captured at bind time, so a row
        // that has moved since its last bind still selects its current variant.
        holder.itemView.setOnClickListener(v -> select(holder.getAdapterPosition()));
    }

    public void select(int position) {
        // Tapping the selected row again turns the selection off and puts the product's own price
        // and old price back into the two views.
        if (position == selectedPosition) {
            selectedPosition = -1;
            salePriceTv.setText(product.getPriceText());
            priceTv.setText(product.getOldPriceText());
            EventBus.getDefault().post(new VariantDeselectEvent());
        } else {
            selectedPosition = position;
            ProductVariant variant = variants.get(position);
            salePriceTv.setText(AppHelper.formatPrice(variant.getPrice(), null, variant.getCurrencyCode(), null, false, false));
            Double old = variant.getCompareAtPrice();
            // The compare-at price is shown only when both prices exist and it is the higher one.
            // With price 20 and compare-at 25, the view shows 25; with compare-at 20 or none, it
            // shows empty text.
            priceTv.setText(old != null && variant.getPrice() != null && old > variant.getPrice()
                    ? AppHelper.formatPrice(old, null, variant.getCurrencyCode(), null, false, false) : "");
            EventBus.getDefault().post(new VariantSelectEvent(variant));
        }
        // Both branches change which row is highlighted, so all rows are rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return variants.size();
    }
}
