package listeners;

import android.content.Intent;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AppHelper;
import com.belrito.theme2.activity.Theme2ProductDetailActivity;

import org.greenrobot.eventbus.EventBus;

import app.checkout2.AlertDialogHelper;
import events.CartUpdatedEvent;
import io.realm.Realm;
import model.Product;

/**
 * The product detail's buttons. Mode 0: add the chosen amount of the selected variant (or the
 * first) to the cart with the add-to-cart animation, or, for a product that is not for sale, ask
 * to be told when it is back in stock (a guest first gives the e-mail). Mode 1: favourite or unfavourite it. Mode 2: open the chat.
 * Mode 3: share its link.
 */
public final class FavoriteClickListener implements View.OnClickListener {
    public final Theme2ProductDetailActivity activity;
    public final Product product;
    public final int mode;

    public FavoriteClickListener(Theme2ProductDetailActivity activity, Product product, int mode) {
        this.activity = activity;
        this.product = product;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                if (!product.isAvailableForSale() && !BelritoApplication.instance.loggedIn) {
                    new AlertDialogHelper(activity).showEmailDialog(activity.selectedVariant, product);
                    return;
                }
                if (!product.isAvailableForSale()) {
                    AppHelper.handleProductSelection(activity, activity.selectedVariant, product, true);
                    return;
                }
                int amount = Integer.parseInt(activity.amountTv.getText().toString());
                AppHelper.addToCart(activity, product, activity.selectedVariant, view, amount, null,
                        activity.addToCartAnimation, null);
                activity.addToCartAnimation.playAnimation();
                EventBus.getDefault().post(new CartUpdatedEvent());
                return;
            case 1:
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                product.favorite = !product.isFavorite();
                realm.copyToRealmOrUpdate(product);
                realm.commitTransaction();
                activity.favoriteView.setFavorite(product.isFavorite());
                return;
            case 2:
                Intent chat = new Intent().setClassName(activity, "com.belrito.base.activity.chat.ChatScreen");
                chat.putExtra("productId", product.getId());
                activity.startActivity(chat);
                return;
            default:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, product.getTitle());
                share.putExtra(Intent.EXTRA_TEXT, product.getUrl());
                activity.startActivity(Intent.createChooser(share, product.getTitle()));
        }
    }
}
