package views;

import android.view.View;

/** Told when the status bar's refresh button is tapped. */
public interface StatusViewListener {
    void statusView(View view);
}
