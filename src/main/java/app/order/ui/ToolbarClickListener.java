/*
 * Click handler whose action code, fixed at construction, decides what happens on a PayeePanel.
 * Codes 0 and 1 refresh the panel's views. Code 2 clears the search and then refreshes. Codes 3
 * and 4 open the first or second picker at the clicked view. Codes 5 and 6 open the selector with
 * the panel's from or to date and time. Code 7 shows the menu at the clicked view, and any other
 * code shows it at the history close button.
 */
package app.order.ui;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.orders.history.TradeHistoryViews;

import table.DialogHolder;

public final class ToolbarClickListener implements View.OnClickListener
{
    public final int action;
	public final PayeePanel panel;

	public ToolbarClickListener(PayeePanel payeePanel, int value)
	{
		super();
		this.action = value;
		panel = payeePanel;
	}

	@Override
	public final void onClick(View v)
	{
		switch (action)
		{
			case 0:
			{
				DialogHolder holder = PayeePanel.dialogHolder;
				panel.refreshViews();
				break;
			}
			case 1:
			{
				DialogHolder holder = PayeePanel.dialogHolder;
				panel.refreshViews();
				break;
			}
			case 2:     // 검색어 초기화
			{
				// searchText is emptied before clearSearch and refreshViews are called.
				panel.searchText = "";
				panel.clearSearch();
				int mode = panel.screenMode;
				TradeHistoryViews views = panel.historyViews;
				// 화면 모드에 따른 뷰 참조만 읽음 (값은 사용하지 않음)
				if (mode != 9 && mode != 6)
				{
					TextView subView = views.subView;
				}
				else
				{
					View titleView = views.titleView;
				}
				panel.refreshViews();
				break;
			}
			case 3:
			{
				DialogHolder holder = PayeePanel.dialogHolder;
				panel.openFirstPicker(v);
				break;
			}
			case 4:
			{
				DialogHolder holder = PayeePanel.dialogHolder;
				panel.openSecondPicker(v);
				break;
			}
			case 5:
			{
				DialogHolder holder = PayeePanel.dialogHolder;
				panel.openSelector(v, panel.fromDate, panel.fromTime);
				break;
			}
			case 6:
			{
				DialogHolder holder = PayeePanel.dialogHolder;
				panel.openSelector(v, panel.toDate, panel.toTime);
				break;
			}
			case 7:
				PayeePanel.showMenu(panel, v);
				break;
			default:
				// The clicked view is ignored here. The cast requires closeButton to be a
				// CustImageButton or null, otherwise it throws ClassCastException.
				PayeePanel.showMenu(panel, (CustImageButton)(panel.historyViews.closeButton));
				break;
		}
	}
}
