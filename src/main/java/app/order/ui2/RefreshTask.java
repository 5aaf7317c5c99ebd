/*
 * Turns one button of an OrderRowView on or off, fading it when off.
 */
package app.order.ui2;

import android.view.View;

/** Enables a live order list row's button on the main thread: 0 check, 2 cancel, 3 amend. */
public final class RefreshTask implements Runnable {
    public final OrderRowView row;
    public final boolean enabled;
    public final int kind;

    public RefreshTask(OrderRowView row, boolean enabled, int kind) {
        this.row = row;
        this.enabled = enabled;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 1 and any other value pick no button, so run does nothing for them.
        View button = kind == 0 ? row.viewHolder.checkButton : kind == 2 ? row.viewHolder.cancelButton : kind == 3 ? row.viewHolder.amendButton : null;
        if (button != null) {
            button.setEnabled(enabled);
            // Re-enabling sets alpha back to 1, which undoes the earlier fade.
            button.setAlpha(enabled ? 1f : 0.3f);
        }
    }
}
