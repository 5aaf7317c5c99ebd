package tasks;

import table.RowHolder;

/** Runs after a row's posted redraw; kind 5: the trade history row may be redrawn again. */
public final class PostRefreshTask implements Runnable {
    public final int kind;
    public final Object target;

    public PostRefreshTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                ((RowHolder) target).needsRefresh = true;
                break;
            default:
                break;
        }
    }
}
