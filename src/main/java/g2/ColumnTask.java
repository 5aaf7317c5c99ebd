package g2;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/** A layout step run on the UI thread; kind says which target it lays out. */
public final class ColumnTask implements Runnable {
    private final Object target;
    private final boolean flag;
    private final int kind;

    public ColumnTask(Object target, boolean flag, int kind) {
        this.target = target;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: // UITableView.postLayoutUpdate: lazily only lays out again, else rebinds every row
                if (flag) ((UITableView) target).requestLayout();
                else ((UITableView) target).reloadData();
                break;
            default:
                break;
        }
    }
}
