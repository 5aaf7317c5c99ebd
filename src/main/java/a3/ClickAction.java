package a3;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

/**
 * The app's click listeners by kind. Kind 7: the status bar's refresh button, which the root
 * activity handles.
 */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (kind == 14) {
            // The futures screen's contract box opens its picker.
            app.futures.hkex.HkexFuturesFragment futures = (app.futures.hkex.HkexFuturesFragment) target;
            futures.resizePopup();
            ((app.popup.Dialog2) futures.views.h).show();
        } else if (kind == 7) {
            UCStatusView status = (UCStatusView) target;
            if (status.rootCtrl != null) {
                status.rootCtrl.statusView(v);
            }
        }
    }
}
