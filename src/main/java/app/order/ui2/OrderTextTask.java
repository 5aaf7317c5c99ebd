package app.order.ui2;

import android.widget.TextView;

import app.ticket.TicketConfirmRow;

/** Writes a text into a row's view on the main thread; kind 8: a confirmation row's value. */
public final class OrderTextTask implements Runnable {
    public final Object target;
    public final int kind;
    public final String text;

    public OrderTextTask(Object target, int kind, String text) {
        this.target = target;
        this.kind = kind;
        this.text = text;
    }

    @Override
    public void run() {
        if (kind == 8 && ((TicketConfirmRow) target).views.value != null) {
            ((TicketConfirmRow) target).views.value.setText(text);
        }
    }
}
