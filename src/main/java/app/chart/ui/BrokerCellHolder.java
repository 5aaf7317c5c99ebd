/*
 * Formats one queue cell from an int code and colours it by side and kind.
 */
package app.chart.ui;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.format.FormatType;
import app.format.UiUtils;
import app.format.ValueFormatter;
import ui.resources.ColorRes;
import ui.resources.ViewIds;
import z2.BaseRowHolder;

/** A broker-code cell: a broker id, a spread step (a negative id; -1 is a step of one) or nothing (0). */
public final class BrokerCellHolder extends BaseRowHolder {
    public final View container;
    public final TextView label;
    public int textSize = 12;
    public boolean highlighted;

    public BrokerCellHolder(View container) {
        super(container);
        this.container = container;
        this.label = container.findViewById(ViewIds.lblVal);
    }

    public void bind(int id, boolean isBid, boolean isNew) {
        // A positive id is formatted as a broker id. A negative one is formatted from its absolute
        // value as a bid or ask spread, so -3 shows as a spread of 3, and 0 leaves the cell empty.
        String text = id > 0 ? ValueFormatter.formatByType(FormatType.FormatBrokerID, id, Integer.MIN_VALUE)
                : id < 0 ? ValueFormatter.formatByType(isBid ? FormatType.FormatBidQSpread : FormatType.FormatAskQSpread, Math.abs(id), Integer.MIN_VALUE) : "";
        label.setText(text);
        // Spread cells use 80% of textSize, so a textSize of 12 becomes 9.6 dp.
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, id < 0 ? textSize * 0.8f : textSize);
        // Spreads use the caption colour, while ids use the up colour on the bid side and the down
        // colour on the ask side.
        label.setTextColor(UiUtils.getColor(id < 0 ? ColorRes.FGCOLOR_TEXT_CAP : isBid ? ColorRes.FGCOLOR_UP : ColorRes.FGCOLOR_DOWN));
        // The panel background shows only when the cell is new and highlighted is on; otherwise
        // the colour is 0, which is transparent.
        container.setBackgroundColor(isNew && highlighted ? UiUtils.getColor(ColorRes.BGCOLOR_PANEL_H) : 0);
    }
}
