package task;

import quoteview.BaseQuoteView;

/** A quote grid's UI step: 0 after its rows were laid out (fill the values), 1 and 2 draw the values set. */
public final class PairViewTask implements Runnable {
    public final BaseQuoteView view;
    public final int mode;

    public PairViewTask(BaseQuoteView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            view.needsRefresh = true;
            if (view.listener != null) {
                view.listener.refreshDetail();
            }
        } else {
            view.refreshViews();
        }
    }
}
