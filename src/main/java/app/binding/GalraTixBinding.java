package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The quote meter widget's views: the free quotes left (meter), the chargeable quotes left (flag),
 * the quotes used (range), the quota (indicator) and the unlimited note (extra).
 */
public final class GalraTixBinding {
    public RelativeLayout meterLayout;
    public TextView meterCaption, meterValueLabel, meterValueCaption;
    public TextView flagCaption, flagValueLabel, flagUnit, flagNote;
    public TextView rangeLabel, rangeCaption;
    public View indicatorView;
    public TextView indicatorLabel, indicatorCaption, indicatorUnit, extraLabel;
    /** The panels and texts that ColorApplier (mode 2) colours. */
    public View container, upperPanel, lowerPanel;
    public TextView titleText, subtitleText, leftLabel, rightLabel, leftValue, rightValue, leftCaption, rightCaption, topLeftText,
            topRightText, bottomLeftText, bottomRightText, topCaption, bottomCaption;
    public TextView chargeMaxQuoteLabel;
}
