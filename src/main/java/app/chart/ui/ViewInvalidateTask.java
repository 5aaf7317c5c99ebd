/*
 * Runnable that asks a chart view to redraw by calling invalidate; every kind value takes the same
 * branch.
 */
package app.chart.ui;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.wsview.UCChartMthView;

/**
 * Generic wrapper for posting view.invalidate() calls
 */
public final class ViewInvalidateTask implements Runnable {
    public final int kind; // 0, 1, etc. for different usages
    public final UCChartMthView chartView;

    public ViewInvalidateTask(UCChartMthView view, int kind) {
        this.kind = kind;
        this.chartView = view;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
            default:
                // View.invalidate must be called on the UI thread, so this task has to run there.
                chartView.invalidate();
                break;
        }
    }
}
