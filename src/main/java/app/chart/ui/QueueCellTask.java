package app.chart.ui;

import android.util.TypedValue;
import android.widget.TextView;

import app.format.UiUtils;
import ui.resources.ColorRes;

/**
 * Writes one broker-queue cell on the main thread: the id (or spread step) text at its size, the
 * bid or ask colour (direction 1 bid, -1 ask; a spread step in the caption colour), a highlight
 * for a new broker, and the broker's name beside it.
 */
public final class QueueCellTask implements Runnable {
    private final TextView idView, valueView;
    private final int priceLine, trackLine;
    private final float textSize;
    private final String price, brokerName;
    private final boolean isNew, isSpread;
    private final double direction;

    public QueueCellTask(TextView idView, int priceLine, float textSize, String price, boolean isNew, boolean isSpread,
            double direction, TextView valueView, int trackLine, String brokerName) {
        this.idView = idView;
        this.priceLine = priceLine;
        this.textSize = textSize;
        this.price = price;
        this.isNew = isNew;
        this.isSpread = isSpread;
        this.direction = direction;
        this.valueView = valueView;
        this.trackLine = trackLine;
        this.brokerName = brokerName;
    }

    @Override
    public void run() {
        if (idView != null) {
            idView.setText(price);
            idView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            idView.setTextColor(UiUtils.getColor(isSpread ? ColorRes.FGCOLOR_TEXT_CAP : direction > 0 ? ColorRes.FGCOLOR_UP : ColorRes.FGCOLOR_DOWN));
            idView.setBackgroundColor(isNew ? UiUtils.getColor(ColorRes.BGCOLOR_PANEL_H) : 0);
        }
        if (valueView != null) {
            valueView.setText(brokerName);
        }
    }
}
