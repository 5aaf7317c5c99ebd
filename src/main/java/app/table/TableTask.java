package app.table;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/** A table step on the main thread: 3 scrolls back to the top, 1 reloads the rows. */
public final class TableTask implements Runnable {
    private final TableBaseView table;
    private final int kind;

    public TableTask(TableBaseView table, int kind) {
        this.table = table;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) table.scrollTo(0, 0);
        else if (kind == 1) table.reload();
    }
}
