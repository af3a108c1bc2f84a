package errors;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import results.SizeChartLoadCallback;

/** The kiwi size chart request failed: the chart stays hidden. */
public final class SizeChartErrorListener implements Response.ErrorListener {
    public final SizeChartLoadCallback callback;

    public SizeChartErrorListener(SizeChartLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onSizeChart(null);
    }
}
