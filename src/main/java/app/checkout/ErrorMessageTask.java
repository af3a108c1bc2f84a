package app.checkout;

import java.util.List;

import com.shopify.graphql.support.Error;

import network.ApiResult;

public final class ErrorMessageTask implements Runnable {
    public final StatusCallback listener;
    public final ApiResult result;

    public final int mode;

    public ErrorMessageTask(StatusCallback callback, ApiResult result, int mode) {
        this.mode = mode;
        this.listener = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        // Expects a SuccessResult with at least one entry. Mode 0 reads the first top-level error
        // message; other modes read the first checkoutUserErrors entry.
        switch (mode) {
            case 0:
                this.listener.onResult(false,
                        ((Error) ((ApiResult.SuccessResult) this.result).response.errors.get(0)).message);
                break;
            default:
                com.shopify.buy3.Storefront.f2_2 err = (com.shopify.buy3.Storefront.f2_2) ((List) ((com.shopify.buy3.Storefront.t5_2) ((ApiResult.SuccessResult) this.result).response.data)
                        .o().get("checkoutUserErrors")).get(0);
                this.listener.onResult(false, err.l());
                break;
        }

    }
}
