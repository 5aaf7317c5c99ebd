/*
 * Routes taps on the account dialog's three buttons to the dialog's matching callback, then always
 * dismisses the dialog. The fixed id chooses the callback: 0 is change password, 1 is logout, and
 * any other value is cancel. A null callback is skipped, but the dismiss still runs.
 */
package app.ui2;

import android.view.View;

public final class AccountDialogClickListener implements View.OnClickListener {
    public final AccountDialogView dlg;
    public final int id;

    public AccountDialogClickListener(AccountDialogView accountDialogView, int i) {
        this.id = i;
        this.dlg = accountDialogView;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            if (this.dlg.onChangePasswordAction != null) {
                this.dlg.onChangePasswordAction.run();
            }
            this.dlg.dismiss();
        } else if (i == 1) {
            if (this.dlg.onLogoutAction != null) {
                this.dlg.onLogoutAction.run();
            }
            this.dlg.dismiss();
        } else {
            if (this.dlg.onCancelAction != null) {
                this.dlg.onCancelAction.run();
            }
            this.dlg.dismiss();
        }
    }
}
