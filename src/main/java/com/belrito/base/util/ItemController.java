package com.belrito.base.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.model.ShowcaseItem;

/** Opens what a list or showcase entry points at: a product, a collection, a link or a screen. */
public class ItemController {
    public final Context context;

    public ItemController(Context context) {
        this.context = context;
    }

    /** The product detail of a product id. */
    public void openById(String productId) {
        Class<?> screen = AppHelper.getActivityClass("productDetail", true);
        if (screen != null && !TextUtils.isEmpty(productId)) {
            Intent intent = new Intent(context, screen);
            intent.putExtra("productIdList", new String[]{productId});
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /** type is PRODUCT, CATEGORY or COLLECTION, URL, or the name of a screen. */
    public void navigate(String id, String type, String title) {
        if (type == null) {
            return;
        }
        switch (type) {
            case "PRODUCT":
                openById(id);
                break;
            case "CATEGORY":
            case "COLLECTION":
                AppHelper.openProductList(context, "TYPE1", id, null, title);
                break;
            case "URL":
                AppHelper.openLink(context, id, title, null, null);
                break;
            default:
                Class<?> screen = AppHelper.getActivityClass(type.toLowerCase(java.util.Locale.ROOT), false);
                if (screen != null) {
                    Intent intent = new Intent(context, screen);
                    intent.putExtra("id", id);
                    intent.putExtra("title", title);
                    if (!(context instanceof android.app.Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
                break;
        }
    }

    /** A showcase opens its link, else the collection it shows. */
    public void openShowcaseItem(ShowcaseItem item) {
        if (!TextUtils.isEmpty(item.linkUrl)) {
            AppHelper.openLink(context, item.linkUrl, null, null, null);
        } else if (!TextUtils.isEmpty(item.getHandle())) {
            AppHelper.openProductList(context, "TYPE1", item.getHandle(), null, item.subtitle);
        }
    }
}
