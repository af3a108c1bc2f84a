package w8;

import android.webkit.ValueCallback;

/** The result of a script run in the checkout page; the page itself shows its effect. */
public final class CheckoutCallback implements ValueCallback<String> {
    public final CheckoutPageLoader.CheckoutWebViewHolder holder;
    public String result;

    public CheckoutCallback(CheckoutPageLoader.CheckoutWebViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onReceiveValue(String value) {
        result = value;
    }
}
