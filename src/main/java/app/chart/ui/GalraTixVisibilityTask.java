package app.chart.ui;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

/**
 * Updates visibility of GalraTixView UI elements
 */
public final class GalraTixVisibilityTask implements Runnable {
    /**
     * These values are captured at construction and applied later by run(), when the binding may
     * already be gone.
     */
    public final UCGalraTixView meter;
    public final boolean hidden;
    public final int rangeValue;
    public final boolean flagged;
    public final int labelValue;
    public final int extraValue;

    public GalraTixVisibilityTask(UCGalraTixView meter, boolean hidden, int rangeValue,
                                   boolean flagged, int labelValue, int extraValue) {
        this.meter = meter;
        this.hidden = hidden;
        this.rangeValue = rangeValue;
        this.flagged = flagged;
        this.labelValue = labelValue;
        this.extraValue = extraValue;
    }

    @Override
    public void run() {
        // With no binding there are no views to update, so the task does nothing.
        if (meter.binding == null) return;

        // Update visibility based on hidden state
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        // Range views follow hidden, and the extra label does the opposite, so exactly one of the
        // two is shown.
        meter.binding.rangeLabel.setVisibility(visibility);
        meter.binding.rangeCaption.setVisibility(visibility);

        // Update range value display
        UCGalraTixView.updateLabel(meter, meter.binding.rangeLabel, rangeValue);

        // Update indicator visibility based on hidden and flagged state
        int indicatorVisibility = (hidden || flagged) ? View.INVISIBLE : View.VISIBLE;
        // The indicator group hides when either hidden or flagged is set. Its values are still
        // written while the group is invisible.
        meter.binding.indicatorView.setVisibility(indicatorVisibility);
        meter.binding.indicatorLabel.setVisibility(indicatorVisibility);
        meter.binding.indicatorCaption.setVisibility(indicatorVisibility);
        meter.binding.indicatorUnit.setVisibility(indicatorVisibility);

        // Update label value display
        UCGalraTixView.updateLabel(meter, meter.binding.indicatorLabel, labelValue);

        // Update extra view visibility (opposite of hidden)
        int extraVisibility = hidden ? View.VISIBLE : View.INVISIBLE;
        meter.binding.extraLabel.setVisibility(extraVisibility);

        // Update extra value display
        UCGalraTixView.updateLabel(meter, meter.binding.extraLabel, extraValue);
    }
}
