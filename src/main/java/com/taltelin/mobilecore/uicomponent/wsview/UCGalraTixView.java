package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.GalraTixBinding;
import app.chart.ui.GalraTixLabelTask;
import app.chart.ui.GalraTixVisibilityTask;
import app.format.FormatType;
import app.format.UiUtils;
import app.format.ValueFormatter;
import app.model.QuoteData;
import data.DataSource;
import g2.BrokerListener;
import types.QuoteField;
import ui.resources.ColorRes;
import ui.resources.StringRes;

/**
 * The quote meter widget of a quote screen: free quotes left, chargeable quotes left, quotes used
 * and the quota, each shown as the meter's mode allows (GalraTixLabelTask, GalraTixVisibilityTask).
 */
public class UCGalraTixView extends LinearLayout implements BrokerListener {
    public final GalraTixBinding binding = new GalraTixBinding();
    public QuoteData data;

    public UCGalraTixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        GalraTixBinding b = binding;
        b.meterLayout = new RelativeLayout(context);
        b.meterCaption = label(b.meterLayout, UiUtils.getString(StringRes.LBL_QUOTE_METER));
        addView(b.meterLayout);
        LinearLayout row = row();
        b.meterValueCaption = label(row, UiUtils.getString(StringRes.LBL_FREE_LEFT));
        b.meterValueLabel = label(row, "");
        row = row();
        b.flagCaption = label(row, UiUtils.getString(StringRes.LBL_CHARGE_USAGE));
        b.flagValueLabel = label(row, "");
        b.flagUnit = label(row, "");
        b.flagNote = label(row, "");
        row = row();
        b.rangeCaption = label(row, UiUtils.getString(StringRes.LBL_ACCUMULATED_USAGE));
        b.rangeLabel = label(row, "");
        b.indicatorView = row = row();
        b.indicatorCaption = label(row, UiUtils.getString(StringRes.LBL_MAX_QUOTE));
        b.indicatorLabel = label(row, "");
        b.indicatorUnit = label(row, "");
        b.extraLabel = label(this, "");
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row);
        return row;
    }

    private TextView label(android.view.ViewGroup parent, String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL));
        label.setPadding(0, 0, UiUtils.dpToPx(8), 0);
        parent.addView(label);
        return label;
    }

    public static void applyTextColor(UCGalraTixView meter, TextView label, int color) {
        if (label != null) label.setTextColor(color);
    }

    public static void updateLabel(UCGalraTixView meter, TextView label, int value) {
        if (label != null) {
            label.setText(ValueFormatter.formatByType(FormatType.QuoteCount, value, Integer.MIN_VALUE));
        }
    }

    public void setDataContext(QuoteData meter) {
        if (data != null) {
            data.removeListener(this);
        }
        data = meter;
        if (meter != null) {
            meter.addListener(this, java.util.Arrays.asList(QuoteField.MaxCount, QuoteField.Accumulate, QuoteField.FreeTotal, QuoteField.FreeLeft, QuoteField.ChargeTotal, QuoteField.ChargeUsed));
        }
        refresh();
    }

    /** Free quotes hide the meter and the quota; no chargeable quota hides its line; no limit shows only the quotes used. */
    public void refresh() {
        QuoteData d = data != null ? data : new QuoteData();
        UiUtils.runOnMain(new GalraTixLabelTask(this, d.isFree, d.freeLeft, d.chargeMax == 0, d.chargeUsed));
        UiUtils.runOnMain(new GalraTixVisibilityTask(this, d.isUnlimited, d.accumulated, d.isFree, d.freeMax + d.chargeMax, d.accumulated));
    }

    @Override
    public void onDataChanged(DataSource source, QuoteField field) {
        refresh();
    }

    /** Shows a caption's text in the language now set; a view the layout lacks is skipped. */
    public static void applyLabel(UCGalraTixView view, TextView label, int textId) {
        if (label != null) {
            label.setText(UiUtils.getString(textId));
        }
    }
}
