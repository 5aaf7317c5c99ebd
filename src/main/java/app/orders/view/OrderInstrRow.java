package app.orders.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;

import rows.RowViews;

import ui.resources.StringRes;

import g2.BrokerListener;
import data.DataSource;

import lang.Language;

import app.data.InstrData;

import r.Codes;

import types.QuoteField;
import types.Theme;

import listview.BaseListView;
import listview.CellContext;

import java.util.ArrayList;

/**
 * 成交回報Row
 */
public final class OrderInstrRow extends BaseListView implements BrokerListener {
	
	// 元件
	public final RowViews views = new RowViews(); // 所有元件
	public final ArrayList<QuoteField> columns = new ArrayList<QuoteField>(); // 欄位集合
	public InstrData data = null; // 成交回報

	public OrderInstrRow(Activity activity, ViewGroup parent) {
		super(activity, parent);

		if (AppConfig.appId == 3) {
			lineCount = 1;
			rowHeight = 55;
		}
		//================================================================
		// 設置欄位集合
		//================================================================
		columns.clear();
		columns.add(QuoteField.InstrType);
		columns.add(QuoteField.Qty);
		columns.add(QuoteField.Price);
		columns.add(QuoteField.Origin);
		columns.add(QuoteField.SubmitTime);
		columns.add(QuoteField.RejectCode);
		columns.add(QuoteField.Description);
		columns.add(QuoteField.InputTime);
		columns.add(QuoteField.RemainQty);
		columns.add(QuoteField.ActionRemark);
		columns.add(QuoteField.Handler);
	}

	@Override
	public final View setupCell(int col, CellContext cellInfo) {
		View view = super.setupCell(col, cellInfo);
		switch (cellInfo.field) {
			case Price: // 委託價格
				views.price = (TextView)view;
				break;
			case RejectCode:
				views.rejectCode = (TextView)view;
				// Multi-line cells allow two lines and cut off the end with an ellipsis.
				views.rejectCode.setMaxLines(2);
				views.rejectCode.setSingleLine(false);
				views.rejectCode.setEllipsize(TextUtils.TruncateAt.END);
				break;
			case ActionRemark:
				views.actionRemark = (TextView)view;
				views.actionRemark.setMaxLines(2);
				views.actionRemark.setSingleLine(false);
				views.actionRemark.setEllipsize(TextUtils.TruncateAt.END);
				break;
			case Origin: // 原始碼
				views.origin = (TextView)view;
				break;
			case SubmitTime: // 委託時間
				views.submitTime = (TextView)view;
				views.submitTime.setMaxLines(2);
				views.submitTime.setSingleLine(false);
				views.submitTime.setEllipsize(TextUtils.TruncateAt.END);
				break;
			case InputTime:
				views.inputTime = (TextView)view;
				break;
			case InstrType: // 委託類別
				views.instrType = (TextView)view;
				views.instrType.setMaxLines(2);
				views.instrType.setSingleLine(false);
				views.instrType.setEllipsize(TextUtils.TruncateAt.END);
				break;
			case Handler:
				views.handler = (TextView)view;
				break;
			case Description: // 詳細說明
				views.description = (TextView)view;
				break;
			case Qty: // 成交股數
				views.qty = (TextView)view;
				break;
			default:
				break;
		}
		return view;
	}

	/**
	 * 解構
	 */
	@Override
	public final void finalize() throws Throwable {
		// Unbinding here removes this row from the data's listeners.
		this.bindData(null, false);
		super.finalize();
	}

	/**
	 * 刷新數據
	 */
	@Override
	public final void refresh() {
		// With nothing bound, an empty InstrData is used so every column is still filled.
		InstrData e = (this.data != null) ? this.data : new InstrData(null);
		// Layout is turned off while all columns are filled and turned back on afterwards.
		this.layoutEnabled = false;
		for (QuoteField k : this.columns)
			this.fillColumn(k, e);
		this.layoutEnabled = true;
	}

	@Override
	public final void onUpdate(Theme theme) {
		super.onUpdate(theme);
	}

	@Override
	public final void onLanguage(Language lan) {
	}

	/**
	 * 綁定成交回報數據
	 * 
	 * @param data     成交回報
	 * @param autoFill 填入要求訊息 
	 */
	public final void bindData(InstrData data, boolean autoFill) {
		// 去除註冊
		if (this.data != null) {
			// The old source is unregistered first so it stops calling back into this row.
			this.data.removeListener(this);
			this.data = null;
		}
		// 註冊資料
		if (data != null) {
			this.data = data;
			// The columns list is the set of fields this row subscribes to and also the order
			// refresh fills them in.
			this.data.addListener(this, this.columns);
		}
		// 填入要求
		if (autoFill)
			this.requestData();
	}

	/**
	 * 填入顯示資訊
	 * @param k 欄位
	 * @param d 成交回報數據
	 */
	public final void fillColumn(QuoteField k, InstrData d) {
		// 合理判斷
		if (d == null || k == QuoteField.None)
			return;

		// 分欄位更新
		String t, price;
		int sid;
		// Cases from SubmitTime down to Description fall through on purpose, so one change
		// refreshes every later cell in the chain; reordering these cases changes which cells
		// update together.
		switch (k) { // 以欄位分工; 以下各欄位依序往下連帶更新
			// Origin refreshes the whole text chain at once; like the chain below, it breaks
			// rather than returns, so the type label after the switch is refreshed too.
			case Origin: // 原始碼
				this.setText(this.views.origin, ValueFormatter.formatField(FormatType.Origin, d.origin));
				this.setText(this.views.submitTime, ValueFormatter.formatDateTime(FormatType.InstrTime, d.submitTime));
				this.setText(this.views.handler, d.handler);
				this.setText(this.views.rejectCode, d.brokerInfo.getName(Language.English, Language.English));
				this.setText(this.views.actionRemark, ValueFormatter.formatDateTime(FormatType.InstrTime, d.eventTime));
				this.setStyledText(this.views.description, d.description, StyleKind.StyleVal);
				break;

			case SubmitTime: // 委託時間
				this.setText(this.views.submitTime, ValueFormatter.formatDateTime(FormatType.InstrTime, d.submitTime));
				// fall through
			case Handler:
				this.setText(this.views.handler, d.handler);
				// fall through
			case RejectCode: // + 事件時間
				this.setText(this.views.rejectCode, d.brokerInfo.getName(Language.English, Language.English));
				// fall through
			case ActionRemark:
				this.setText(this.views.actionRemark, ValueFormatter.formatDateTime(FormatType.InstrTime, d.eventTime));
				// fall through
			case Description: // 詳細說明
				this.setStyledText(this.views.description, d.description, StyleKind.StyleVal);
				break;

			// These only reach the type label after the switch; they have no cell of their own to
			// fill here.
			case RemainQty:
			case InstrType: // 委託類別
				break;

			// (委託價 || 成交價) + 委託條件
			case Price: 
			case InputTime:
				// Price stays blank when actionType is 1 or 4 or execQty is negative; a non-blank
				// priceType shows its order type code instead of the numeric price.
				price = (d.actionType != 4 && d.actionType != 1 && d.execQty >= 0) ?
						(UiUtils.isBlank(d.priceType)?ValueFormatter.formatByType(FormatType.TablePrice, d.price, Integer.MIN_VALUE):ValueFormatter.getOrderTypeCode(d.priceType, (short)1))
							:"";
			
				this.setStyledText(this.views.price, price, StyleKind.StyleVal);

				// The InputTime cell shows the action type label, empty when the code has no
				// mapping.
				sid = getInstrTypeStringID(d.actionType);
				this.setStyledText(this.views.inputTime, (sid != Integer.MIN_VALUE) ? UiUtils.getString(sid) : "", StyleKind.StyleVal);
				// Returns, so the type label after the switch is not refreshed from here.
				return;

			case Qty: // 成交股數
				
				t = "";
				// Zero or negative executed quantity shows an empty cell.
				if (d.execQty > 0)
					t =  ValueFormatter.formatByType(FormatType.ExecQty, d.execQty, Integer.MIN_VALUE);

				// Price is refreshed next because its blanking rule depends on execQty.
				this.setText(this.views.qty, t);

				// 連帶更新價格
				fillColumn(QuoteField.Price,d);

				return;

			default:
				return;
		}

		// 委託類別
		t = "";
		// A positive failQty replaces the normal type label with a composed server-delete notice
		// that includes the failed quantity.
		if (d.failQty > 0) {
			//公告刪單
			t = UiUtils.getString(StringRes.LBL_INSTRTYPE_DEL_FROM_SVR)
				+ " ["+ UiUtils.getString(StringRes.LBL_INSTRTYPE_PARTIAL_CANCEL)
				+ " (" + ValueFormatter.formatByType(FormatType.FormatQty, d.failQty, Integer.MIN_VALUE)
				+ " " + UiUtils.getString(StringRes.LBL_INSTRTYPE_FAIL) + ")]";
		} else {
			sid = getInstrTypeStringID(d.instrType);
			if (sid != Integer.MIN_VALUE)
				t = UiUtils.getString(sid);
		}
		this.setStyledText(this.views.instrType, t, StyleKind.StyleVal);
	}

	/**
	 * 委託類別對應的字串ID, 無對應時回傳 Integer.MIN_VALUE
	 */
	private static int getInstrTypeStringID(int instrType) {
		// Codes 9 and 10, 12 and 23, and 30 and 34 share a label; unmapped codes return
		// Integer.MIN_VALUE, which callers turn into an empty string.
		switch (Codes.toIndex(instrType)) {
			case 1:
				return StringRes.LBL_INSTRTYPE_NEW;
			case 2:
				return StringRes.LBL_INSTRTYPE_NEW_SPECIAL;
			case 3:
				return StringRes.LBL_INSTRTYPE_CANCEL;
			case 4:
				return StringRes.LBL_INSTRTYPE_CHANGE;
			case 5:
				return StringRes.LBL_INSTRTYPE_AMEND_PT;
			case 6:
				return StringRes.LBL_INSTRTYPE_AMEND_ACCT;
			case 7:
				return StringRes.LBL_INSTRTYPE_NEW_INACT;
			case 8:
				return StringRes.LBL_INSTRTYPE_NEW_TIME_TRIGGER;
			case 9:
			case 10:
				return StringRes.LBL_INSTRTYPE_NEW_STOP;
			case 11:
				return StringRes.LBL_INSTRTYPE_ACTIVATE;
			case 12:
			case 23:
				return StringRes.LBL_INSTRTYPE_IN_MKT;
			case 13:
				return StringRes.LBL_INSTRTYPE_INACTIVATE;
			case 14:
				return StringRes.LBL_INSTRTYPE_DELETE;
			case 15:
				return StringRes.LBL_INSTRTYPE_TRANSFERED;
			case 16:
				return StringRes.LBL_INSTRTYPE_AO_CANCEL;
			case 17:
				return StringRes.LBL_INSTRTYPE_AO_TO_LIMIT;
			case 18:
				return StringRes.LBL_INSTRTYPE_IGNORE_SUB;
			case 19:
				return StringRes.LBL_INSTRTYPE_SYS_MODIFIED;
			case 20:
				return StringRes.LBL_INSTRTYPE_SYS_DELETED;
			case 21:
				return StringRes.LBL_INSTRTYPE_DEL_BY_RECOVER;
			case 22:
				return StringRes.LBL_INSTRTYPE_TRADED;
			case 24:
				return StringRes.LBL_INSTRTYPE_MODIFIED;
			case 25:
				return StringRes.LBL_INSTRTYPE_DEL_FROM_MKT;
			case 26:
				return StringRes.LBL_INSTRTYPE_DEL_FROM_SVR;
			case 27:
				return StringRes.LBL_INSTRTYPE_MKT_DELETE;
			case 28:
				return StringRes.LBL_INSTRTYPE_STOP_IN_MKT;
			case 29:
				return StringRes.LBL_INSTRTYPE_STOP_IN_SVR;
			case 30:
			case 34:
				return StringRes.LBL_INSTRTYPE_FAIL;
			case 31:
				return StringRes.LBL_INSTRTYPE_FAIL_NEW;
			case 32:
				return StringRes.LBL_INSTRTYPE_FAIL_MODIFY;
			case 33:
				return StringRes.LBL_INSTRTYPE_FAIL_DELETE;
			default:
				return Integer.MIN_VALUE;
		}
	}

	@Override
	public final void onFieldChanged(DataSource source, QuoteField field) {
		// Only InstrData sources are handled; the changed field picks the entry point into the
		// fill chain.
		if (source instanceof InstrData) {
			this.fillColumn(field, (InstrData) source);
		}
	}
}
