/*
 * Builds a vertical, centred layout of two text views, title above content, and records them in a
 * PageViews holder so the setters can reach them later.
 */
package app.welcome;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.holder.PageViews;

/**
 * One intro page: a title and a text over a background image.
 */
public class WelcomePageView extends LinearLayout {
    public final PageViews views = new PageViews();

    public WelcomePageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Converts 24 dp to pixels with the display density and rounds; at density 2.0 this gives
        // 48 px, used as the outer padding and as the gap above the content.
        int pad = Math.round(24 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        TextView content = new TextView(context);
        content.setGravity(Gravity.CENTER);
        content.setPadding(0, pad, 0, 0);
        addView(title);
        addView(content);
        // The setters cast these holder fields back to TextView, so they must keep the views
        // assigned here.
        views.titleLabel = title;
        views.contentLabel = content;
    }

    public final void setTitle(String text) {
        ((TextView) views.titleLabel).setText(text);
    }

    public final void setContent(String text) {
        ((TextView) views.contentLabel).setText(text);
    }

    public final void setBGImage(int resId) {
        setBackgroundResource(resId);
    }
}
