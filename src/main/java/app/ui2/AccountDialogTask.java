/*
 * Deferred job for AccountDialogView that is handed to UiUtils.runOnUi, with an integer action
 * code choosing what it does. Code 0 reapplies the highlight background on the dialog's three
 * button containers. Any other code reapplies the change-password button's visibility.
 */
package app.ui2;

import android.widget.RelativeLayout;

import app.format.UiUtils;
import ui.resources.ColorRes;
import app.style.StyleUtils;

public final class AccountDialogTask implements Runnable {
    public final int action;
    public final AccountDialogView dialog;

    public AccountDialogTask(AccountDialogView accountDialogView, int action) {
        this.action = action;
        this.dialog = accountDialogView;
    }

    @Override
    public final void run() {
        // 0 recolours the dialog buttons, anything else refreshes the change-password button
        if (this.action != 0) {
            this.dialog.updateVisibility();
            return;
        }
        // One highlight colour is fetched once and applied with state index 2 to fields c, d and
        // e. The dialog's constructor fills these with the change-password, logout and cancel
        // containers, so all three buttons get the same look.
        int backColor = UiUtils.getColor(ColorRes.BGCOLOR_BTN_DEF_H);
        android.support.v4.media.c_2 accCfg = this.dialog.views;
        StyleUtils.setStateBackground((RelativeLayout) accCfg.c, backColor, 2);
        StyleUtils.setStateBackground((RelativeLayout) accCfg.d, backColor, 2);
        StyleUtils.setStateBackground((RelativeLayout) accCfg.e, backColor, 2);
    }
}
