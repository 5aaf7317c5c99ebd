package app.order.amend;

import app.format.UiUtils;
import ui.resources.ColorRes;

/** The cancel screen's states: kind 0 the side (confirm in buy or sell colour), 1 whether the order may be cancelled. */
public final class ViewStateRunnable implements Runnable {
    public final CancelOrderFragment owner;
    public final boolean value;
    public final int kind;

    public ViewStateRunnable(CancelOrderFragment owner, boolean value, int kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (owner.views.btnConfirm == null) return;
        if (kind == 0) owner.views.btnConfirm.setBackgroundColor(UiUtils.getColor(value ? ColorRes.BGCOLOR_BID_N : ColorRes.BGCOLOR_ASK_N));
        else owner.views.btnConfirm.setEnabled(value);
    }
}
