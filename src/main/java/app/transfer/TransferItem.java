package app.transfer;

import android.widget.TextView;

/** A transfer row; ViewUpdateTask(2) writes its text into its label. */
public class TransferItem {
    public final Holder holder = new Holder();
    public String text;

    public static class Holder {
        public TextView label;
    }
}
