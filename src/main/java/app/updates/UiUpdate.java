package app.updates;

import android.widget.TextView;

import java.util.ArrayList;

import app.futures.hkex.HkexFuturesFragment;

/** A futures screen's step on the main thread: 7 subscribes the codes, 8 shows the contract's label. */
public final class UiUpdate implements Runnable {
    private final HkexFuturesFragment fragment;
    private final int kind;
    private final Object value;

    public UiUpdate(HkexFuturesFragment fragment, int kind, Object value) {
        this.fragment = fragment;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        if (kind == 7) {
            fragment.subscribeQuotes((ArrayList) value);
        } else if (kind == 8 && fragment.views.i != null) {
            ((TextView) fragment.views.i).setText((String) value);
        }
    }
}
