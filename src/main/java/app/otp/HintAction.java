package app.otp;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.format.UiUtils;

/** Shows a field's hint, marked as an error when error is set (kind 0). */
final class HintAction implements Runnable {
    private final CustEditText field;
    private final boolean error;
    private final int hintId;

    HintAction(OtpFragment fragment, CustEditText field, boolean error, int hintId, int kind) {
        this.field = field;
        this.error = error;
        this.hintId = hintId;
    }

    @Override
    public void run() {
        if (field != null) {
            field.setHint(UiUtils.getLabel(hintId));
            field.setHighlight(error);
        }
    }
}
