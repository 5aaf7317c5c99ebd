package z2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/** Pull to refresh on a table: asks its sections to refresh and ends the spinner after timeoutMs. */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final int timeoutMs;
    private final UITableView table;

    public RefreshListener(int timeoutMs, UITableView table) {
        this.timeoutMs = timeoutMs;
        this.table = table;
    }

    @Override
    public void onRefresh() {
        if (table.sections != null) table.sections.onRefresh();
        table.postDelayed(() -> table.updateRefreshing(false), timeoutMs);
    }
}
