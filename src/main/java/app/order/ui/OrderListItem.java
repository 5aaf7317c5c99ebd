/*
 * Row view for one order in a list, fed by two sources: an Order for the order columns and a
 * QuoteData2 for the quote columns. bindSources releases any previous sources and binds the new
 * ones with mainColumns and subColumns. After that, onSourceChanged routes each changed field to
 * updateField or updateSubField, which write formatted text into views held by viewHolder. getView
 * fills those viewHolder references as the base class creates cells. refreshAll replays every
 * listed field.
 */
package app.order.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.orders.view.OrderViewHolder;

import com.taltelin.mobilecore.customctrl.CustTextView;

import ui.resources.ColorRes;
import ui.resources.DrawableIds;
import ui.resources.StringRes;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;

import g2.BrokerListener;
import data.DataSource;

import java.util.ArrayList;
import java.util.Iterator;

import app.model.QuoteData2;

import lang.Language;

import o2.Order;

import task.SourceUpdateTask;

import model.Market;
import types.OrderStatus;
import types.QuoteField;
import types.Theme;

import listview.BaseListView;
import listview.CellContext;

// 주문 내역 행 뷰
public final class OrderListItem extends BaseListView implements BrokerListener
{
    public final ArrayList mainColumns;   // 주문 필드 바인딩 컬럼 목록
	public final ArrayList subColumns;    // 시세 필드 바인딩 컬럼 목록

	public final OrderViewHolder viewHolder;
	public Order orderSource;           // 데이터 원본 주문 객체
	/**
	 * Quote source for this row. Its exchangeId decides the price text of orders whose type is not
	 * numeric.
	 */
	public QuoteData2 priceSource;

	// 데이터 소스 변경 → 필드별 갱신
	@Override
	public final void onSourceChanged(DataSource source, QuoteField field)
	{
		// Sources of any other type are ignored.
		if (source instanceof Order) updateField(field, (Order)source);
		else if (source instanceof QuoteData2) updateSubField(field, (QuoteData2)source);
	}

	public final void updateField(QuoteField field, Order order)    // 메인 필드 바인딩
	{
		// A null order or QuoteField.None makes the call a no-op, so callers may pass orderSource
		// even while it is unset.
		if (order != null && field != QuoteField.None)
		{
			boolean isVn = (app.market == Market.VN);
			boolean isHk = (app.market == Market.HK);

			switch (field.ordinal())
			{
				case 190:   // 가격
				case 526:
				{
					// The price text is chosen in this order. On HK, it is the formatted price,
					// and a NaN price leaves it empty. Elsewhere, a non-numeric order type shows
					// its code for the quote's exchange, empty if no quote is bound. A numeric
					// order type shows the formatted price.
					String priceText = "";
					if (isHk)
					{
						// 가격 0은 시장가 표시
						if (!Double.isNaN(order.price))
						{
							double price = order.price;
							priceText = price == 0.0 ? UiUtils.getString(StringRes.LBL_MARKET_PRICE)
									: ValueFormatter.formatByType(FormatType.TablePrice, Double.valueOf(price), Integer.MIN_VALUE);
						}
					}
					else if (!UiUtils.isNumericCode(order.orderType))
					{
						if (priceSource != null)
							priceText = ValueFormatter.getOrderTypeCode(order.orderType, priceSource.exchangeId);
					}
					else
					{
						priceText = ValueFormatter.formatByType(FormatType.TablePrice, order.price, Integer.MIN_VALUE);
					}
					this.setText(viewHolder.priceView, priceText);
				}
				break;
				case 237:   // 평균가
				case 424:
				{
					String avgPriceText = ValueFormatter.formatByType(FormatType.TablePrice, order.avgPrice, Integer.MIN_VALUE);
					// The average-price flag is applied only for numeric order types; every other
					// type passes 0.
					short precision = UiUtils.isNumericCode(order.orderType) ? order.avgPriceFlag : 0;
                    this.setStyledText(viewHolder.avgPriceView, avgPriceText, StyleKind.FlagAvgPrice, precision, false);
				}
				break;
				case 500:   // 일시
					this.setValueText(viewHolder.dateView, ValueFormatter.formatDateTime(FormatType.Date, order.date), StyleKind.StyleVal);
					break;
				case 502:   // 매수/매도
				{
					StyleKind style = (compactSide ? StyleKind.BuySell : StyleKind.BuySell);
					if (compactSide) this.setStyledText(viewHolder.sideView, ValueFormatter.getSideLabel(order.side, true), style, order.side, false);
					else this.setSideText(sideViews.sideView, style, order.side);
					// After the side is drawn, the status cell is redrawn too, using StatusDetail
					// on VN and Status on every other market.
					this.updateField(isVn ? QuoteField.StatusDetail : QuoteField.Status, order);
				}
				break;
				case 515:   // 체결수량
				{
					String execQtyText = ValueFormatter.formatByType(FormatType.ExecQty, order.executedQuantity, Integer.MIN_VALUE);
                    this.setStyledText(viewHolder.execQtyView, execQtyText, StyleKind.StyleVal, null, true);
				}
				break;
				case 528:   // 주문 출처
					this.setText(viewHolder.originView, ValueFormatter.formatField(FormatType.Origin, order.origin));
					break;
				case 532:   // 수량
				{
					String qtyText2 = ValueFormatter.formatByType(FormatType.FormatQty, order.qty, Integer.MIN_VALUE);
					this.setValueText(viewHolder.qtyView, qtyText2, StyleKind.StyleVal);
				}
				break;
				case 494:   // 주문상태
				case 495:
				{
					// statusDetail is read only when the field is StatusDetail; the other field on
					// this branch reads status. The drawing is posted to this.handler rather than
					// done inline.
					OrderStatus status = field == QuoteField.StatusDetail ? order.statusDetail : order.status;
					UiUtils.post(new androidx.emoji2.text.n_2(this, status, order, 18), this.handler);
				}
				break;
				case 525:   // 계좌
					this.setText(viewHolder.accountView, order.account);
					break;
				default:
					break;
			}
		}
	}

	// 서브 필드 변경에 따른 메인 컬럼 재바인딩
	public final void updateSubField(QuoteField field, QuoteData2 source)
	{
		if (source != null && field != QuoteField.None)
		{
			switch (field.ordinal())
			{
				case 374:
					// Posts a SourceUpdateTask to this.handler that carries code 4 and the changed
					// quote.
					UiUtils.post(new SourceUpdateTask(this, 4, source), this.handler);
					break;
				// Re-renders the order-type cell because its text depends on
				// priceSource.exchangeId; a null orderSource makes updateField do nothing.
				case 209:
					this.updateField(QuoteField.OrderType, this.orderSource);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public final View getView(int position, CellContext context)
	{
		// The base class creates the cell. The switch only keeps a typed reference for each column
		// so updateField can write into it. Each cast assumes the cell is of the matching widget
		// type.
		View view = super.getView(position, context);

		switch (context.column.ordinal())
		{
			case 190: this.viewHolder.priceView = (TextView)view; break;
			case 237: this.viewHolder.avgPriceView = (TextView)view; break;
			case 374: this.viewHolder.flagView = (ImageView)view; break;
			case 495: this.viewHolder.labelView = (CustTextView)view; break;
			case 500: this.viewHolder.dateView = (TextView)view; break;
			case 502: this.viewHolder.sideView = (TextView)view; break;
			case 515: this.viewHolder.execQtyView = (TextView)view; break;
			case 525: this.viewHolder.accountView = (TextView)view; break;
			case 528: this.viewHolder.originView = (TextView)view; break;
			case 532: this.viewHolder.qtyView = (TextView)view; break;
			case 571:   // 상세 버튼
			{
				ImageButton detailButton = (ImageButton)view;
				this.viewHolder.detailButton = detailButton;
				if (detailButton != null)
				{
					detailButton.setImageResource(DrawableIds.btn_ob_detail);
					// A click goes through ActionClickListener in mode 0. That listener forwards
					// BtnDetail to tableAdapter.onCellAction only when orderSource and
					// tableAdapter are both set.
					this.viewHolder.detailButton.setOnClickListener(new ActionClickListener(this, 0));
				}
				break;
			}
			case 574:   // 정정 버튼
			{
				ImageView retypeButton = (ImageButton)view;
				this.viewHolder.retypeButton = retypeButton;
				if (retypeButton != null)
				{
					// applyTheme sets the same resolved drawable again after a theme change. Mode
					// 1 of the listener forwards BtnRetype under the same null checks.
					retypeButton.setImageResource(UiUtils.resolveDrawable(ColorRes.DRAW_BTN_OB_RETYPE));
					((ImageButton)this.viewHolder.retypeButton).setOnClickListener(new ActionClickListener(this, 1));
				}
				break;
			}
		}

		return view;
	}

	public OrderListItem(Activity context, ViewGroup parent)
	{
		super(context, parent);
        this.viewHolder = new OrderViewHolder();
        this.mainColumns = new ArrayList();
        this.subColumns = new ArrayList();
        this.orderSource = null;
        this.priceSource = null;

        // Row height and column span are overridden only for layoutType 3; other layouts keep the
        // base values.
        if (app.layoutType == 3)
        {
	        this.rowHeight = 40;
			this.columnSpan = 1;
        }

        // These fields are passed to order.bind in bindSources, and refreshAll replays them in
        // this order.
        this.mainColumns.clear();
        this.mainColumns.add(QuoteField.BSType);
        this.mainColumns.add(QuoteField.SMF);
        this.mainColumns.add(QuoteField.StockCode);
        this.mainColumns.add(QuoteField.Price);
        this.mainColumns.add(QuoteField.Qty);
        this.mainColumns.add(QuoteField.FlagAvgPrice);
        this.mainColumns.add(QuoteField.AvgPrice);
        this.mainColumns.add(QuoteField.ExecQty);
        this.mainColumns.add(QuoteField.StatusDetail);
        this.mainColumns.add(QuoteField.OrderType);
        this.mainColumns.add(QuoteField.LastInstrTime);
        this.mainColumns.add(QuoteField.Origin);
        this.mainColumns.add(QuoteField.FlagAvgPrice);

        // These fields are passed to priceData.bind, and refreshAll replays them after the order
        // fields.
        this.subColumns.clear();
        this.subColumns.add(QuoteField.IndexType);
        this.subColumns.add(QuoteField.Exchange);
    }

	@Override
	public final void finalize() throws Throwable
	{
		// Passing two nulls with refresh false releases both bindings without redrawing.
		bindSources(null, null, false);
		super.finalize();
	}

	@Override
	public final void refreshAll()  // 전체 컬럼 갱신
	{
		// With no bound order, a new Order(null) is passed, so each column is still redrawn
		// instead of being skipped by updateField's null check; the quote side works the same way.
		Order order = this.orderSource != null ? this.orderSource : new Order(null);
		Iterator itr = this.mainColumns.iterator();
		while (itr.hasNext()) updateField((QuoteField)itr.next(), order);

		QuoteData2 quote = this.priceSource != null ? this.priceSource : new QuoteData2("");
		itr = this.subColumns.iterator();
		while (itr.hasNext()) updateSubField((QuoteField)itr.next(), quote);
	}

	@Override
	public final void onTick(Language language) // SMF·주문상태 필드 재갱신
	{
		// Both calls pass orderSource directly, so with no bound order they do nothing.
		updateField(QuoteField.SMF, orderSource);
		updateField(QuoteField.StatusDetail, orderSource);
	}

	@Override
	public final void applyTheme(Theme theme)  // 테마 변경 시 정정 아이콘 갱신
	{
		super.applyTheme(theme);
		if (viewHolder.retypeButton != null) viewHolder.retypeButton.setImageResource(UiUtils.resolveDrawable(ColorRes.DRAW_BTN_OB_RETYPE));
	}

	// 주문/시세 소스 구독 바인딩
	public final void bindSources(Order order, QuoteData2 priceData, boolean refresh)
	{
		// Each old source is unsubscribed before the new one is bound, so the row does not stay
		// registered on a replaced source. A null argument only unbinds that side.
		DataSource source = this.orderSource;
		if (source != null)
		{
			source.unsubscribe(this);
			this.orderSource = null;
		}

		if (order != null)
		{
			this.orderSource = order;
			order.bind(this, this.mainColumns);
		}

		source = this.priceSource;
		if (source != null)
		{
			source.unsubscribe(this);
			this.priceSource = null;
		}

		if (priceData != null)
		{
			this.priceSource = priceData;
			priceData.bind(this, this.subColumns);
		}

		// With refresh false the caller must redraw the row itself.
		if (refresh) this.refresh();
	}
}
