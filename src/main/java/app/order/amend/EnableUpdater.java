package app.order.amend;

import android.view.View;

import app.format.UiUtils;
import ui.resources.ColorRes;

/**
 * The amend screen's states: kind 0 the side (the confirm button in buy or sell colour), 1 whether
 * the order may be amended (confirm enabled), 2 the market price label shown instead of price 1.
 */
public final class EnableUpdater implements Runnable {
    public final AmendOrderFragment owner;
    public final boolean value;
    public final int kind;

    public EnableUpdater(AmendOrderFragment owner, boolean value, int kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        AmendOrderViews v = owner.views;
        switch (kind) {
            case 0:
                if (v.confirmButton != null) v.confirmButton.setBackgroundColor(UiUtils.getColor(value ? ColorRes.BGCOLOR_BID_N : ColorRes.BGCOLOR_ASK_N));
                break;
            case 1:
                if (v.confirmButton != null) v.confirmButton.setEnabled(value);
                break;
            default:
                if (v.specialPrice1Value != null) v.specialPrice1Value.setVisibility(value ? View.VISIBLE : View.GONE);
                if (v.price1Value != null) v.price1Value.setVisibility(value ? View.GONE : View.VISIBLE);
                break;
        }
    }
}
