package app.order.ui;

import android.view.View;

import types.QuoteField;

// 상세/정정 버튼 클릭 리스너 모음 (mode 0=상세, 1=정정)
public final class ActionClickListener implements View.OnClickListener
{
    public final OrderListItem row;
    public final int mode;                // 0=상세, 1=정정

    public ActionClickListener(OrderListItem item, int value) { super(); mode = value; row = item; }

    @Override
    public final void onClick(View v)           // 버튼 클릭 → 어댑터에 액션 위임
    {
        // Mode 0 sends BtnDetail and every other value sends BtnRetype; a click is dropped while
        // the row has no bound order or adapter.
        if (mode == 0)
        {
            if (row.orderSource != null && row.tableAdapter != null)
                row.tableAdapter.onCellAction(v, row.rowData, row.rowIndex, QuoteField.BtnDetail, Integer.MIN_VALUE); // 상세
        }
        else
        {
            if (row.orderSource != null && row.tableAdapter != null)
                row.tableAdapter.onCellAction(v, row.rowData, row.rowIndex, QuoteField.BtnRetype, Integer.MIN_VALUE); // 정정
        }
    }
}
