/*
 * Draws one dot per pager page, centred in a column or row, repainting when the selected page
 * changes. It listens to the pager given in setViewPager and reads the page count from the pager's
 * adapter. With no pager or no adapter the count is 0, so nothing is drawn.
 */
package com.belrito.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * One dot per page of a pager, the current page's dot in the fill colour, the others in the page
 * colour; laid out in a column or a row.
 */
public class VerticalPagerIndicator extends View implements ViewPager.OnPageChangeListener {
    public final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Four density-independent pixels, so 8 px at density 2; dot centres sit 3 radii apart,
     * leaving a one-radius gap between dots.
     */
    public final float radius;
    public int orientation = LinearLayout.VERTICAL;
    public ViewPager viewPager;
    public int currentPage;

    public VerticalPagerIndicator(Context context) {
        this(context, null);
    }

    public VerticalPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    /**
     * Detaches from the previous pager first, so its page changes no longer move these dots.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For 3 pages at radius 8: along = 3 × 24 + 8 = 80 and across = 24; resolveSize lets an
        // exact size from the parent win and caps the value at an at-most limit.
        int along = (int) (getCount() * radius * 3 + radius);
        int across = (int) (radius * 3);
        boolean vertical = orientation == LinearLayout.VERTICAL;
        setMeasuredDimension(resolveSize(vertical ? across : along, widthMeasureSpec),
                resolveSize(vertical ? along : across, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        boolean vertical = orientation == LinearLayout.VERTICAL;
        // Length is the span from the first dot's outer edge to the last one's: (count − 1) × 3r
        // between centres plus 2r, here 48 + 16 = 64.
        float length = count * radius * 3 - radius;
        // Centre of the first dot: with height 80, (80 − 64) / 2 + 8 = 16, so dots sit at 16, 40
        // and 64.
        float start = ((vertical ? getHeight() : getWidth()) - length) / 2 + radius;
        float middle = (vertical ? getWidth() : getHeight()) / 2f;
        for (int i = 0; i < count; i++) {
            float along = start + i * radius * 3;
            Paint paint = i == currentPage ? fillPaint : pagePaint;
            canvas.drawCircle(vertical ? middle : along, vertical ? along : middle, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a settled selection recolours the dots; mid-scroll offsets are ignored.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
