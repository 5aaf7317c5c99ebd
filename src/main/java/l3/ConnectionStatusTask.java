package l3;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

/**
 * Shows the connection state in the status bar: the connection label takes the colour, and is
 * hidden while every connection is fully online.
 */
public final class ConnectionStatusTask implements Runnable {
    public final UCStatusView view;
    public final int color;
    public final boolean online;
    public final boolean halfOnline;

    public ConnectionStatusTask(UCStatusView view, int color, boolean online, boolean halfOnline) {
        this.view = view;
        this.color = color;
        this.online = online;
        this.halfOnline = halfOnline;
    }

    @Override
    public void run() {
        TextView label = (TextView) view.statusHolder.connectLabel;
        if (label != null) {
            label.setTextColor(color);
            label.setVisibility(online && !halfOnline ? View.GONE : View.VISIBLE);
        }
    }
}
