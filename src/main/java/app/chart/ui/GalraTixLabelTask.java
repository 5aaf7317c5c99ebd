/*
 * Refreshes a meter view's labels in one pass: it shows or hides the meter block and the flag
 * block and writes two values through UCGalraTixView.updateLabel. It does nothing while the
 * meter's binding is null.
 */
package app.chart.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

/**
 * Updates quote meter labels with range and value visibility
 */
public final class GalraTixLabelTask implements Runnable {
    public final UCGalraTixView meter;
    public final boolean hidden;
    public final int rangeValue;
    public final boolean flagged;
    public final int labelValue;

    public GalraTixLabelTask(UCGalraTixView meter, boolean hidden, int rangeValue, boolean flagged, int labelValue) {
        this.meter = meter;
        this.hidden = hidden;
        this.rangeValue = rangeValue;
        this.flagged = flagged;
        this.labelValue = labelValue;
    }

    @Override
    public void run() {
        // Returns without storing anything when the views are not bound, so these values are
        // dropped rather than applied later.
        if (meter.binding == null) return;

        // Update visibility of UI elements
        meter.binding.meterLayout.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        // INVISIBLE, unlike GONE, keeps the space these views take in the layout; the value label
        // and its caption are made visible in both cases.
        meter.binding.meterCaption.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        meter.binding.meterValueLabel.setVisibility(View.VISIBLE);
        meter.binding.meterValueCaption.setVisibility(View.VISIBLE);

        // Update range value
        UCGalraTixView.updateLabel(meter, meter.binding.meterValueLabel, rangeValue);

        // Update label visibility based on flagged state
        int visibility = flagged ? View.INVISIBLE : View.VISIBLE;
        // The four flag views hide when flagged is true, yet labelValue is still written below, so
        // the text is already current when they are shown again.
        meter.binding.flagCaption.setVisibility(visibility);
        meter.binding.flagValueLabel.setVisibility(visibility);
        meter.binding.flagUnit.setVisibility(visibility);
        meter.binding.flagNote.setVisibility(visibility);

        // Update label value
        UCGalraTixView.updateLabel(meter, meter.binding.flagValueLabel, labelValue);
    }
}
