/*
 * Builds one centred TextView tab for each page of a ViewPager's adapter and paints an indicator
 * line under the current tab. Tapping a tab moves the pager to that tab's page. The pager's scroll
 * callbacks store the page index and scroll fraction in position and offset, then invalidate, and
 * onDraw reads them back to slide the line between neighbouring tabs. Every page callback is also
 * passed on to the listener from setOnPageChangeListener, if one is set. Call setDistributeEvenly
 * before setViewPager, because tab widths are fixed when the tabs are made; without a colorizer,
 * no line is drawn.
 */
package com.velrizo.vipul.smsread;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

// The tab strip over the ViewPager: a title a page, and a line under the current one
public class SlidingTabLayout extends LinearLayout {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    boolean distributeEvenly;
    TabColorizer colorizer;
    ViewPager.OnPageChangeListener listener;
    int position;
    float offset;
    Paint paint = new Paint();

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default, so without this the indicator never appears.
        setWillNotDraw(false);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        this.colorizer = colorizer;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(final ViewPager pager) {
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int page = i;
            TextView title = new TextView(getContext());
            title.setText(pager.getAdapter().getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setPadding(24, 24, 24, 24);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            // Width 0 with weight 1 splits the strip equally among the tabs; otherwise each tab is
            // as wide as its title.
            addView(title, distributeEvenly ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int px) {
                position = i;
                offset = v;
                invalidate();
                if (listener != null) {
                    listener.onPageScrolled(i, v, px);
                }
            }

            @Override
            public void onPageSelected(int i) {
                if (listener != null) {
                    listener.onPageSelected(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(i);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        View tab = getChildAt(position);
        if (tab == null || colorizer == null) {
            return;
        }
        float left = tab.getLeft(), right = tab.getRight();
        // The last tab has no next tab, so the line stays under it.
        View next = getChildAt(position + 1);
        if (next != null) {
            // Each edge moves part of the way toward the next tab; with left 0, the next tab's
            // left 200 and offset 0.25, left becomes 50.
            left += offset * (next.getLeft() - left);
            right += offset * (next.getRight() - right);
        }
        paint.setColor(colorizer.getIndicatorColor(position));
        canvas.drawRect(left, getHeight() - 8, right, getHeight(), paint);
    }
}
