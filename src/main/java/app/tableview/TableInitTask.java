package app.tableview;

import android.widget.LinearLayout;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/** Sets a table up on the main thread; kind 0: lines between its rows when flag is set. */
public final class TableInitTask implements Runnable {
    public final TableBaseView table;
    public final boolean flag;
    public final int kind;

    public TableInitTask(TableBaseView table, boolean flag, int kind) {
        this.table = table;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            table.setShowDividers(flag ? LinearLayout.SHOW_DIVIDER_MIDDLE : LinearLayout.SHOW_DIVIDER_NONE);
        }
    }
}
