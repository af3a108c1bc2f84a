package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.belrito.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.handlers.DispatchingClickListener;
import model.Product;
import model.ProductVariant;

/**
 * The quick add sheet of a product card: the product's variants to choose from and an add button
 * that puts the chosen one (the first when none is chosen) in the cart, then closes the sheet.
 */
public class QuickAddToCartBottomSheetFragment extends BottomSheetDialogFragment {
    public Product product;
    public ProductVariant selectedVariant;
    public int quantity = 1;
    public Object productOptions;
    public Runnable addedListener = this::dismiss;
    public View highlightView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_add_to_cart, container, false);
        highlightView = view;
        RadioGroup variantGroup = view.findViewById(R.id.variants);
        for (ProductVariant variant : product.getVariants()) {
            RadioButton button = new RadioButton(getContext());
            button.setText(variant.getTitle());
            button.setEnabled(variant.isAvailableForSale());
            button.setOnClickListener(v -> selectedVariant = variant);
            variantGroup.addView(button);
        }
        view.findViewById(R.id.addtoCart).setOnClickListener(new DispatchingClickListener(this));
        return view;
    }
}
