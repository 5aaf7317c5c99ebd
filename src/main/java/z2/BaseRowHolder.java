package z2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.format.StyleKind;
import app.format.UiUtils;
import g2.BrokerListener;
import lang.Language;
import types.Theme;

/** A cell of a UICollectionView; a cell that shows quote fields hears of their changes. */
public abstract class BaseRowHolder extends RecyclerView.ViewHolder implements BrokerListener {
    /** False while a refresh is on its way to the screen. */
    public boolean viewReady;

    public BaseRowHolder(View itemView) {
        super(itemView);
    }

    /** Sets a cell's text on the main thread (at once when called there). */
    public void setCellText(TextView cell, String text) {
        if (cell != null) UiUtils.runOnMain(() -> cell.setText(text == null ? "" : text));
    }

    /** Colours a value cell by its style: up/down styles by the sign of change. */
    public void applyValueStyle(TextView cell, StyleKind style, Number change, boolean animate) {
        if (cell != null) {
            int color = UiUtils.styleColor(style, change == null ? Double.NaN : change.doubleValue());
            UiUtils.runOnMain(() -> cell.setTextColor(color));
        }
    }

    public void onLayoutChanged(Language oldLang) {
    }

    public void applyFontSize(float density) {
    }

    public void applyTheme(Theme theme) {
    }
}
