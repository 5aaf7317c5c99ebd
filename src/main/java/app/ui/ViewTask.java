package app.ui;

/** A view update run on the main thread; kind says what it does to its target (the screens add their cases). */
public final class ViewTask implements Runnable {
    private final int kind;
    private final Object target;

    public ViewTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public ViewTask(Object target, int kind) {
        this(kind, target);
    }

    @Override
    public void run() {
        switch (kind) {
            case 8: {
                // A confirmation row's title.
                app.ticket.TicketConfirmRow row = (app.ticket.TicketConfirmRow) target;
                if (row.views.title != null) {
                    row.views.title.setText(row.valueText);
                }
                break;
            }
            default:
                break;
        }
    }
}
