package l3;

import android.widget.TextView;

import app.format.UiUtils;

import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

/** Shows the quote data mode in the status bar's mode badge. */
public final class ModeLabelTask implements Runnable {
    public final UCStatusView view;
    public final String text;
    public final int background;
    public final int color;

    public ModeLabelTask(UCStatusView view, String text, int background, int color) {
        this.view = view;
        this.text = text;
        this.background = background;
        this.color = color;
    }

    @Override
    public void run() {
        TextView label = (TextView) view.statusHolder.modeLabel;
        if (label != null) {
            label.setText(text);
            label.setTextColor(color);
            label.setBackgroundResource(UiUtils.getDrawableId(background));
            // No badge until the quote meter's data has come (the mode is read from it).
            label.setVisibility(view.broker.hasModeInfo ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        }
    }
}
