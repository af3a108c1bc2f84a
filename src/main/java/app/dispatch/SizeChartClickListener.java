/*
 * A click handler that sends the user from one size chart to one of two places. onClick decides
 * between them from the chart's own fields, and the class keeps only the activity that starts
 * screens and the chart it reads.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.belrito.base.util.AppHelper;

import sizechart.SizeChart;

/** Opens the size chart: its page when it has one (kiwi), else its image in the photo screen. */
public final class SizeChartClickListener implements View.OnClickListener {
    public final Activity activity;
    public final SizeChart sizeChart;

    public SizeChartClickListener(Activity activity, SizeChart sizeChart) {
        this.activity = activity;
        this.sizeChart = sizeChart;
    }

    @Override
    public void onClick(View view) {
        // A non-empty url wins even when an image url is also set. It opens through ACTION_VIEW,
        // so the system chooses which app shows it.
        if (!TextUtils.isEmpty(sizeChart.getUrl())) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sizeChart.getUrl())));
            return;
        }
        Class<?> screen = AppHelper.getActivityClass("showPhoto", true);
        // When no screen class is found or the image url is empty, the click does nothing.
        if (screen != null && !TextUtils.isEmpty(sizeChart.getImageUrl())) {
            activity.startActivity(new Intent(activity, screen).putExtra("photoUrl", sizeChart.getImageUrl()));
        }
    }
}
