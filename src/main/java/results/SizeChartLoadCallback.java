package results;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belrito.theme2.activity.Theme2ProductDetailActivity;

import java.util.concurrent.atomic.AtomicInteger;

import app.checkout.StatusCallback;
import app.dispatch.ProductTabsBuilder;
import kotlin.jvm.internal.Ref;
import sizechart.SizeChart;

/**
 * Two jobs under one name. With a counter and a tab builder: one tab page fetch ended, and when
 * it was the last of them the tabs are built on the main thread. With a layout and a chart: the
 * kiwi size chart reply came, and a product it has a chart for shows the chart's row.
 */
public final class SizeChartLoadCallback implements StatusCallback {
    public final Theme2ProductDetailActivity activity;
    public final Ref.ObjectRef counter;
    public final ProductTabsBuilder builder;
    public final ViewGroup layout;
    public final SizeChart sizeChart;

    public SizeChartLoadCallback(Theme2ProductDetailActivity activity, Ref.ObjectRef counter, ProductTabsBuilder builder) {
        this.activity = activity;
        this.counter = counter;
        this.builder = builder;
        this.layout = null;
        this.sizeChart = null;
    }

    public SizeChartLoadCallback(Theme2ProductDetailActivity activity, ViewGroup layout, SizeChart sizeChart) {
        this.activity = activity;
        this.counter = null;
        this.builder = null;
        this.layout = layout;
        this.sizeChart = sizeChart;
    }

    @Override
    public void onResult(boolean success, Object... args) {
        if (((AtomicInteger) counter.element).decrementAndGet() == 0) {
            activity.runOnUiThread(() -> builder.build(true));
        }
    }

    /** The kiwi reply, or null when the request failed; an empty reply means no chart. */
    public void onSizeChart(String reply) {
        String body = reply == null ? "" : reply.trim();
        if (TextUtils.isEmpty(body) || body.equals("{}") || body.equals("[]") || body.equals("null")) {
            layout.setVisibility(View.GONE);
            layout.setOnClickListener(null);
            return;
        }
        activity.showSizeChart(layout, sizeChart);
    }
}
