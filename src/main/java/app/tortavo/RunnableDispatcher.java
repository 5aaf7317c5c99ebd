package app.tortavo;

/** A step run on the main thread; kind says what it does to its target (the screens add their cases). */
public final class RunnableDispatcher implements Runnable {
    private final int kind;
    private final Object target;

    public RunnableDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10: // a details view's description: its long text scrolls within its lines
                ((android.widget.TextView) target).setMovementMethod(new android.text.method.ScrollingMovementMethod());
                break;
            case 18: { // the trade log shows its quote's trades, newest first (QuoteListAdapter)
                app.chart.ui.QuoteListAdapter adapter = (app.chart.ui.QuoteListAdapter) target;
                app.model.QuoteData2 quote = adapter.quoteData;
                adapter.itemCount = quote == null ? 0 : quote.entries.size();
                adapter.maxIndex = quote == null ? 0 : quote.lastIndex;
                adapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }
}
