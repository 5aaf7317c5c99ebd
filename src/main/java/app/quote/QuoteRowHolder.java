/*
 * Binds one quote row to its text views and keeps them current. createCell captures each created
 * TextView into views by cell type. The template number picks one of four field lists, and
 * setQuote registers this holder as the quote's listener for that list. Values then flow through
 * onValueChanged or refresh into updateField, which formats each field with the decimal places
 * given to setQuote. Switching quotes always unregisters from the previous quote first.
 */
package app.quote;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

import ui.resources.DimenRes;
import ui.resources.StringRes;

import g2.BrokerListener;
import data.DataSource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Locale;

import app.model.QuoteData2;

import lang.Language;

import types.Theme;
import types.QuoteField;

import app.format.StyleKind;
import app.format.FormatType;
import app.format.UiUtils;
import app.format.ValueFormatter;

import util.StringUtils;

import listview.BaseListView;
import listview.CellContext;

// 行情報價表
//
public final class QuoteRowHolder extends BaseListView implements BrokerListener
{
	// data model
	public final QuoteViews views = new QuoteViews();
	/**
	 * The quote currently listened to; replace it only through setQuote so that listener
	 * registration stays paired.
	 */
	public QuoteData2 quote;
	/**
	 * There is one field list per template: 0 default, 1 detail, 2 trade and 3 stats. The same
	 * list drives both listener registration and refresh.
	 */
	public final ArrayList defaultFields = new ArrayList();
	public final ArrayList detailFields = new ArrayList();
	public final ArrayList tradeFields = new ArrayList();
	public final ArrayList statsFields = new ArrayList();
	/**
	 * Precision for the price formatters and for roundDown; setQuote sets it to 0 for
	 * Integer.MIN_VALUE or a non-positive count.
	 */
	public int decimalPlaces = 0;

	// ---------------------------------------------------------------------------

	public QuoteRowHolder(Activity activity, ViewGroup parent)
	{
		super(activity, parent);
		// Layout mode 3 uses a compact single-line row with the small font.
		if (appConfig.layoutMode == 3)
		{
			this.fontSize = DimenRes.fontsize_small;
			this.sizeRatio = 40;
			this.lineCount = 1;
		}
		defaultFields.clear();
		defaultFields.add(QuoteField.Nominal);
		defaultFields.add(QuoteField.PrevClose);
		defaultFields.add(QuoteField.Open);
		defaultFields.add(QuoteField.High);
		defaultFields.add(QuoteField.Low);
		defaultFields.add(QuoteField.Value);
		detailFields.clear();
		detailFields.add(QuoteField.LongName);
		detailFields.add(QuoteField.ATFlagBid);
		detailFields.add(QuoteField.BidPrice);
		detailFields.add(QuoteField.BidQty);
		detailFields.add(QuoteField.ATFlagAsk);
		detailFields.add(QuoteField.AskPrice);
		detailFields.add(QuoteField.AskQty);
		detailFields.add(QuoteField.SettleFlagNominal);
		detailFields.add(QuoteField.Nominal);
		detailFields.add(QuoteField.PrevClose);
		detailFields.add(QuoteField.LastQty0);
		detailFields.add(QuoteField.Premium);
		detailFields.add(QuoteField.Volume);
		tradeFields.clear();
		tradeFields.add(QuoteField.LongName);
		tradeFields.add(QuoteField.LastPrice1);
		tradeFields.add(QuoteField.LastQty1);
		tradeFields.add(QuoteField.LastPrice2);
		tradeFields.add(QuoteField.LastQty2);
		tradeFields.add(QuoteField.LastPrice3);
		tradeFields.add(QuoteField.LastQty3);
		tradeFields.add(QuoteField.SettleFlagPrevCls);
		tradeFields.add(QuoteField.PrevClose);
		tradeFields.add(QuoteField.CalFlagOpen);
		tradeFields.add(QuoteField.Open);
		tradeFields.add(QuoteField.High);
		tradeFields.add(QuoteField.Low);
		statsFields.clear();
		statsFields.add(QuoteField.LongName);
		statsFields.add(QuoteField.LifeHigh);
		statsFields.add(QuoteField.LifeLow);
		statsFields.add(QuoteField.PrevVol);
		statsFields.add(QuoteField.VolNetChg);
		statsFields.add(QuoteField.OpenInterest);
		statsFields.add(QuoteField.OIChg);
		statsFields.add(QuoteField.ExpiryDate);
		statsFields.add(QuoteField.NumOfTrade);
		statsFields.add(QuoteField.VolPerTrade);
	}

	/** 捨去數字尾數小數位 (Rounding Down Or Dropping of Digits)
	 * @param precision 小數位
	 * @param price 數字
	 */
	public static double roundDown(int precision, double price)
	{
		// NaN input, a negative precision or Integer.MIN_VALUE makes the method return price
		// unchanged.
		if (!Double.isNaN(price) && precision != Integer.MIN_VALUE && precision >= 0)
		{
			// Going through Double.toString uses the printed value: 1.3 at precision 1 stays 1.3,
			// whereas the exact binary value would truncate to 1.2. DOWN truncates toward zero, so
			// -1.239 at precision 2 becomes -1.23.
			return new BigDecimal(Double.toString(price)).setScale(precision, RoundingMode.DOWN).doubleValue();
		}
		return price;
	}

	@Override
	public final View createCell(int viewId, CellContext context)
	{
		View view = super.createCell(viewId, context);
		// 依儲存格型別的列舉序號分派
		switch (context.type.ordinal())
		{
		case 0:
			if (context.text.equals("(") || (context.text.equals(")") && view instanceof TextView))
			{
				((TextView)view).setText(context.text);
			}
			break;
		case 192:
		{
			// The cast assumes this cell type creates a TextView.
			TextView textView = (TextView)view;
			views.longNameView = textView;
			// A template-0 row labels its name cell with the cash label instead of a contract
			// month.
			if (this.template == 0) // 現股
			{
				String cash = UiUtils.getString(StringRes.LBL_CASH);
				if (textView instanceof TextView)
				{
					textView.setText(cash);
				}
				else if ((Object)textView instanceof CustEditText)
				{
					((CustEditText)(Object)textView).setText(cash);
				}
			}
			break;
		}
	 	case 202: views.expiryDateView = (TextView)view; break;
	 	case 227: views.nominalView = (TextView)view; break;
	 	case 228: views.prevCloseView = (TextView)view; break;
	 	case 230: views.netChgView = (TextView)view; break;
	 	case 231: views.pctChgView = (TextView)view; break;
	 	case 240: views.openView = (TextView)view; break;
	 	case 241: views.highView = (TextView)view; break;
	 	case 245: views.lowView = (TextView)view; break;
	 	case 249: views.volumeView = (TextView)view; break;
	 	case 250: views.prevVolView = (TextView)view; break;
	 	case 252: views.volChgView = (TextView)view; break;
	 	case 253: views.volPerTradeView = (TextView)view; break;
	 	case 255: views.turnoverView = (TextView)view; break;
	 	case 258: views.bidPriceView = (TextView)view; break;
	 	case 259: views.askPriceView = (TextView)view; break;
	 	case 260: views.bidQtyView = (TextView)view; break;
	 	case 261: views.askQtyView = (TextView)view; break;
	 	case 270: views.openInterestView = (TextView)view; break;
	 	case 271: views.numOfTradeView = (TextView)view; break;
	 	case 295: views.lifeHighView = (TextView)view; break;
	 	case 296: views.lifeLowView = (TextView)view; break;
	 	case 323: views.premiumView = (TextView)view; break;
	 	case 332: views.oiChgView = (TextView)view; break;
	 	case 351: views.settleNominalView = (TextView)view; break;
	 	case 355: views.lastPrice1View = (TextView)view; break;
	 	case 357: views.lastPrice2View = (TextView)view; break;
	 	case 359: views.lastPrice3View = (TextView)view; break;
	 	case 361: views.lastQty0View = (TextView)view; break;
	 	case 362: views.lastQty1View = (TextView)view; break;
	 	case 363: views.lastQty2View = (TextView)view; break;
	 	case 364: views.lastQty3View = (TextView)view; break;
		default: break;
		}
		return view;
	}

	@Override
	public final void finalize() throws Throwable
	{
		// Unregisters from the quote when the holder is collected.
		setQuote(null, 0, false);
		super.finalize();
	}

	/** 刷新UI
	 * @see table.BaseListView#refresh()
	 */
	@Override
	public final void refresh()
	{
		// autoUpdate is cleared while every field of the template is rewritten, and is set back
		// afterwards.
		this.autoUpdate = false;
		// With no quote, the views are overwritten from an empty QuoteData2 instead of keeping
		// values from a previous row.
		QuoteData2 quote = this.quote != null ? this.quote : new QuoteData2("");
		ArrayList qFields = defaultFields;
		// Any template outside 0-3 keeps defaultFields.
		switch (this.template) // type
		{
		case 0: qFields = defaultFields; break;
		case 1: qFields = detailFields; break;
		case 2: qFields = tradeFields; break;
		case 3: qFields = statsFields; break;
		}
		for (Object qFieldObject : qFields)
		{
			updateField((QuoteField)qFieldObject, quote);
		}
		this.autoUpdate = true;
	}

	/** 更換語系
	 * @see table.BaseListView#updateHeader(lang.Language)
	 */
	@Override
	public final void updateHeader(Language language)
	{
		// updateField returns at once for a null quote; for template 0, the cash label below
		// covers that case.
		updateField(QuoteField.LongName, this.quote);
		if (this.quote == null && this.template == 0) // 現股
		{
			TextView textView = views.longNameView;
			String cash = UiUtils.getString(StringRes.LBL_CASH);
			if (textView instanceof TextView)
			{
				textView.setText(cash);
			}
			else if ((Object)textView instanceof CustEditText)
			{
				((CustEditText)(Object)textView).setText(cash);
			}
		}
	}

	/** 套用佈景主題
	 * @see table.BaseListView#applySettings(types.Theme)
	 */
	@Override
	public final void applySettings(Theme theme)
	{
		super.applySettings(theme);
		if (views == null)
		{
			return;
		}
		this.autoUpdate = false;
		refresh();
		this.autoUpdate = true;
	}

	@Override
	public final void render() { refresh(); }

	/** 設定QuoteData
	 * @param quote 報價
	 * @param openInterestOfSecond 小數位數
	 * @param recycledView 是否重新繪製
	 */
	public final void setQuote(QuoteData2 quote, int openInterestOfSecond, boolean recycledView)
	{
		// Unregistering before replacing means a holder never listens to two quotes. Passing null
		// only detaches.
		if (this.quote != null)
		{
			this.quote.removeListener(this);
			this.quote = null;
		}
		if (quote != null)
		{
			this.quote = quote;
			ArrayList qFields = defaultFields;
			switch (this.template) // type
			{
			case 0: qFields = defaultFields; break;
			case 1: qFields = detailFields; break;
			case 2: qFields = tradeFields; break;
			case 3: qFields = statsFields; break;
			}
			// Registration covers only the current template's fields, so after a template change a
			// new setQuote call is what registers the matching list.
			quote.addListener(this, qFields);
		}
		// A value of 2 keeps two places, while 0, a negative count or Integer.MIN_VALUE all give
		// 0.
		this.decimalPlaces = openInterestOfSecond != Integer.MIN_VALUE && openInterestOfSecond > 0 ? openInterestOfSecond : 0;
		// Without the flag, the views keep their old text until the next refresh or field change.
		if (recycledView)
		{
			render();
		}
	}

	@Override
	public final void onValueChanged(DataSource dataSource, QuoteField qField)
	{
		if (dataSource instanceof QuoteData2)
		{
			QuoteData2 quote = (QuoteData2)dataSource;
			// Events from a quote this holder no longer points to are ignored.
			if (quote.equals(this.quote))
			{
				updateField(qField, quote);
			}
		}
	}

	/** 更新指定欄位值
	 */
	public final void updateField(QuoteField qField, QuoteData2 data)
	{
		// A null quote or QuoteField.None leaves every view untouched.
		if (data == null || qField == QuoteField.None)
		{
			return;
		}
		// The mark defaults to a space and becomes * when a settlement flag applies in a non-cash
		// template.
		String mark = " ";
		String str;
		// 依欄位列舉序號分派
		switch (qField.ordinal())
		{
		case 192:
			// Cash rows show the cash label; other templates show the contract month formatted
			// from its English text.
			str = this.template != 0
				? ValueFormatter.formatText(FormatType.FutureMonth, data.contractMonth.getText(Language.English, Language.English))
				: UiUtils.getString(StringRes.LBL_CASH);
			setTextViewText(views.longNameView, str);
			break;

		case 202:
			setTextViewText(views.expiryDateView, ValueFormatter.formatDate(FormatType.FuturesExpiryDate, data.expiryDate));
			break;

		case 227:
		case 232:
			str = ValueFormatter.format(FormatType.FuturesPrice, data.nominal, this.decimalPlaces);
			if (this.template == 0)
			{
				// Template 0 writes nominalView. Other templates write settleNominalView, with *
				// when the settle flag is set and the price text is non-empty.
				setTextViewValue(views.nominalView, str.concat(mark), StyleKind.StylePrevUpDown, data.nominalStyleValue, true);
			}
			else
			{
				if (!StringUtils.isEmpty(str) && data.settleNominalFlag)
				{
					mark = "*";
				}
				setTextViewValue(views.settleNominalView, str.concat(mark), StyleKind.StylePrevUpDown, data.settleNominalStyleValue, true);
			}
			// Net change depends on nominal, so it is recomputed on every nominal update.
			updateField(QuoteField.NetChg, data);
			break;

		case 228:
		case 233:
		{
			if (this.template != 0 && data.settlePrevCloseFlag)
			{
				mark = "*";
			}
			StringBuilder builder = new StringBuilder();
			builder.append(ValueFormatter.format(FormatType.FuturesPrice, Double.valueOf(data.prevClose), this.decimalPlaces));
			// The mark is appended only to a non-empty price, so a missing price stays blank.
			if (builder.length() > 0)
			{
				builder.append(mark);
			}
			setTextViewText(views.prevCloseView, builder.toString());
			// Recomputed here too because prevClose is the other input.
			updateField(QuoteField.NetChg, data);
			break;
		}

		case 230:
		case 231:
		case 353:
		case 354:
		{
			// Both inputs are truncated to decimalPlaces first, so the change matches the
			// displayed prices. At 1 place, nominal 101.27 and prevClose 100.04 become 101.2 and
			// 100.0, giving netChg about 1.2 and a percent change of about 1.2.
			double nominal = roundDown(this.decimalPlaces, data.nominal);
			double prevClose = roundDown(this.decimalPlaces, data.prevClose);
			// A zero, negative or NaN price on either side gives NaN, so no change is computed
			// from a missing price.
			double netChg = !Double.isNaN(nominal) && nominal > 0 && !Double.isNaN(prevClose) && prevClose > 0
				 ? nominal - prevClose : Double.NaN;
			double netPcntChg = !Double.isNaN(netChg) && !Double.isNaN(prevClose) && prevClose > 0 ? netChg / prevClose * 100 : Double.NaN;
			setTextViewValue(views.netChgView, ValueFormatter.format(FormatType.FormatFuturesNChg, netChg, this.decimalPlaces), StyleKind.StyleUpDown, netChg, false);
			// The percentage ignores decimalPlaces. Because prevClose is positive here, it is
			// styled with the same sign as the net change.
			setTextViewValue(views.pctChgView, ValueFormatter.format(FormatType.PctChg, netPcntChg, Integer.MIN_VALUE), StyleKind.StyleUpDown, Double.valueOf(netPcntChg), false);
			break;
		}

		case 239:
		case 240:
		{
			// Non-cash rows append a space and openCalcFlag as a character; cash rows append two
			// spaces.
			String flag = this.template != 0 ? String.format(Locale.US, " %c", Short.valueOf(data.openCalcFlag)) : "  ";
			StringBuilder builder = new StringBuilder();
			builder.append(ValueFormatter.format(FormatType.FuturesPrice, Double.valueOf(data.open), this.decimalPlaces));
			if (builder.length() > 0)
			{
				builder.append(flag);
			}
			setTextViewText(views.openView, builder.toString());
			break;
		}

		case 241:
			setTextViewText(views.highView, ValueFormatter.format(FormatType.FuturesPrice, data.high, this.decimalPlaces));
			break;
		case 245:
			setTextViewText(views.lowView, ValueFormatter.format(FormatType.FuturesPrice, data.low, this.decimalPlaces));
			break;

		case 249:
			// Counts and similar non-price values pass Integer.MIN_VALUE as the precision instead
			// of decimalPlaces.
			setTextViewText(views.volumeView, ValueFormatter.format(FormatType.FuturesVolume, (Number)data.volume, Integer.MIN_VALUE));
			break;
		case 250:
			setTextViewText(views.prevVolView, ValueFormatter.format(FormatType.FormatPrvVol, (Number)data.prevVolume, Integer.MIN_VALUE));
			break;
		case 252:
			// Volume change is styled up or down by its own value.
			setTextViewValue(views.volChgView, ValueFormatter.format(FormatType.VolChg, data.volumeChange, Integer.MIN_VALUE), StyleKind.StyleUpDown, Double.valueOf(data.volumeChange), false);
			break;
		case 253:
			setTextViewText(views.volPerTradeView, ValueFormatter.format(FormatType.VolPerTrade, (Number)data.volumePerTrade, Integer.MIN_VALUE));
			break;
		case 255:
			setTextViewValue(views.turnoverView, ValueFormatter.format(FormatType.Turnover, data.turnover, Integer.MIN_VALUE), StyleKind.StyleVal, null, true);
			break;

		case 258:
		case 399:
		case 419:
		{
			Double bidPrice = data.bidPrice;
			// An at-auction bid shows A.O. instead of a price and skips the price styling.
			if (data.bidAtAuction)
			{
				setTextViewText(views.bidPriceView, "A.O.");
				break;
			}
			setTextViewValue(views.bidPriceView, ValueFormatter.format(FormatType.FuturesPrice, bidPrice, this.decimalPlaces),
				StyleKind.StyleVal, null, true);
			break;
		}
		case 259:
		case 400:
		case 420:
		{
			Double askPrice = data.askPrice;
			// The ask side follows the same at-auction rule.
			if (data.askAtAuction)
			{
				setTextViewText(views.askPriceView, "A.O.");
				break;
			}
			setTextViewValue(views.askPriceView, ValueFormatter.format(FormatType.FuturesPrice, askPrice, this.decimalPlaces),
				StyleKind.StyleVal, null, true);
			break;
		}
		case 260:
			setTextViewValue(views.bidQtyView, ValueFormatter.format(FormatType.FormatQty, data.bidQty, Integer.MIN_VALUE), StyleKind.StyleVal, null, true);
			break;
		case 261:
			setTextViewValue(views.askQtyView, ValueFormatter.format(FormatType.FormatQty, data.askQty, Integer.MIN_VALUE), StyleKind.StyleVal, null, true);
			break;

		case 270:
			setTextViewText(views.openInterestView, ValueFormatter.format(FormatType.FormatOI, (Number)data.openInterest, Integer.MIN_VALUE));
			break;
		case 271:
			setTextViewText(views.numOfTradeView, ValueFormatter.format(FormatType.FormatNumOfTrade, (Number)data.numOfTrade, Integer.MIN_VALUE));
			break;

		case 295:
			setTextViewText(views.lifeHighView, ValueFormatter.format(FormatType.FuturesPrice, data.lifeHigh, this.decimalPlaces));
			break;
		case 296:
			setTextViewText(views.lifeLowView, ValueFormatter.format(FormatType.FuturesPrice, data.lifeLow, this.decimalPlaces));
			break;

		case 323:
			// Premium is styled by its own value with StyleUpDown, like net change.
			setTextViewValue(views.premiumView, ValueFormatter.format(FormatType.FormatFuturesPremium, data.premium, this.decimalPlaces),
				StyleKind.StyleUpDown, data.premium, false);
			break;
		case 332:
			setTextViewValue(views.oiChgView, ValueFormatter.format(FormatType.OIChg, data.openInterestChange, Integer.MIN_VALUE),
				StyleKind.StyleUpDown, (Number)data.openInterestChange, false);
			break;

		case 355:
			// Each recent trade price is styled with StylePrevUpDown, using its own style value
			// from the quote.
			setTextViewValue(views.lastPrice1View, ValueFormatter.format(FormatType.FuturesPrice, data.lastPrice1, this.decimalPlaces), StyleKind.StylePrevUpDown, data.lastPrice1StyleValue, true);
			break;
		case 357:
			setTextViewValue(views.lastPrice2View, ValueFormatter.format(FormatType.FuturesPrice, data.lastPrice2, this.decimalPlaces), StyleKind.StylePrevUpDown, data.lastPrice2StyleValue, true);
			break;
		case 359:
			setTextViewValue(views.lastPrice3View, ValueFormatter.format(FormatType.FuturesPrice, data.lastPrice3, this.decimalPlaces), StyleKind.StylePrevUpDown, data.lastPrice3StyleValue, true);
			break;
		case 361:
			setTextViewValue(views.lastQty0View, ValueFormatter.format(FormatType.FormatQty, data.lastQty0, Integer.MIN_VALUE), StyleKind.StyleVal, null, true);
			break;
		case 362:
			setTextViewValue(views.lastQty1View, ValueFormatter.format(FormatType.FormatQty, data.lastQty1, Integer.MIN_VALUE), StyleKind.StyleVal, null, true);
			break;
		case 363:
			setTextViewValue(views.lastQty2View, ValueFormatter.format(FormatType.FormatQty, data.lastQty2, Integer.MIN_VALUE), StyleKind.StyleVal, null, true);
			break;
		case 364:
			setTextViewValue(views.lastQty3View, ValueFormatter.format(FormatType.FormatQty, data.lastQty3, Integer.MIN_VALUE), StyleKind.StyleVal, null, true);
			break;
		default: break;
		}
	}

	// ---------------------------------------------------------------------------
}
