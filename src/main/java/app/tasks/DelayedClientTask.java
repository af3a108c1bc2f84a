package app.tasks;

import app.checkout2.CheckoutWebViewClient;

/** Some time after an Alipay page: app links open outside again. */
public final class DelayedClientTask implements Runnable {
    public final CheckoutWebViewClient client;

    public DelayedClientTask(CheckoutWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.alipayRedirected = false;
    }
}
