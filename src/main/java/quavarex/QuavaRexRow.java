/*
 * Binds one quote to a list row and keeps the row's cells in step with that quote's updates. The
 * constructor fixes the column list, which varies by market. createView stores each cell view
 * created by the base class in cellViews, keyed by column ordinal, so later writes can reach it.
 * setQuote subscribes the row to the quote's fields and its market status. onQuoteUpdate then
 * sends each changed field to updateField, which formats that field and writes it to the stored
 * view. refresh rewrites every column at once with flashing off, and some writes are posted to the
 * UI thread as task objects.
 */
package quavarex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bartask.BarColorTask;

import cells.CellViews;

import app.chart.ui.StockNameView;

import config.AppConfig;
import settings.SettingsProvider;

import deploy.DeployMode;

import app.tortavo.RunnableDispatcher;

import feed.BarColors;
import g2.BrokerListener;
import data.DataSource;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;
import app.format.ViewUtils;

import java.util.ArrayList;
import java.util.Locale;

import lang.Language;

import listview.BaseListView;
import listview.CellContext;

import model.Market;
import types.QuoteField;
import types.Theme;

import app.model.QuoteData2;

import ui.resources.ColorRes;

import security.SecurityInfo;

import util.StringUtils;

import toggle.ToggleTask;

// 行情表格控件
public final class QuavaRexRow extends BaseListView implements BrokerListener {
	// data
	public final ArrayList<QuoteField> columns = new ArrayList<QuoteField>(); // 可显示栏位
	/**
	 * Filled by createView as the base class builds each cell; any view not built for this row
	 * stays null and is never written by updateField.
	 */
	public final CellViews cellViews = new CellViews(); // 设置显示小区

	/**
	 * Created only for the VN market; elsewhere it stays null. In VN it is placed under the symbol
	 * cell, and the bid ratio bar is drawn on it.
	 */
	public View spacerView = null;
	/**
	 * The quote currently shown. It is replaced only through setQuote, so listener registration
	 * stays paired with this field.
	 */
	public QuoteData2 quote = null;
	/**
	 * Looked up from the quote's market code in setQuote. Its MktStatus changes redraw the price
	 * cell.
	 */
	public SecurityInfo marketStatus = null; // 市场状态数据
	public boolean checked = false; // 选择按钮状态

	/**
	 * Market and layout settings are read once here; changing them later does not rebuild the
	 * column list.
	 */
	public QuavaRexRow(Activity act, ViewGroup parent) {
		super(act, parent);

		final AppConfig config = appConfig;
		// Overrides the base row height and spacing with 40 and 1 for this layout mode.
		if (config.layoutMode == 3) {
			rowHeight = 40;
			rowSpacing = 1;
		}

		// Zero width and a scaled height of 3, with scaled right and bottom margins of 8. Its real
		// width comes from the left and right alignment rules added in createView.
		if (config.market == Market.VN) {
			final AppConfig style = UiUtils.sharedConfig;
			final int heightSpacer = style.scaledSize(3), margLV = style.scaledSize(8);
			spacerView = new View(activity);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, heightSpacer);
			params.setMargins(0, 0, margLV, margLV);
			spacerView.setLayoutParams(params);
		}

		// 建立栏位清单
		columns.clear();
		// The order of this list is the order refresh updates fields. The same list is passed to
		// addListeners, so only these fields are subscribed.
		columns.add(QuoteField.Symbol);
		columns.add(QuoteField.LongName);
		columns.add(QuoteField.Nominal);
		columns.add(QuoteField.PrevClose);
		columns.add(QuoteField.NetChg);
		columns.add(QuoteField.PctChg);
		columns.add(QuoteField.Volume);
		columns.add(QuoteField.Value);
		// VN adds 24 more fields, giving 32 in all; any other market adds only the fund flow
		// field, giving 9.
		if (config.market == Market.VN) {
			columns.add(QuoteField.IndexType);
			columns.add(QuoteField.FlagCE_FL);
			columns.add(QuoteField.BidRatio);
			columns.add(QuoteField.BidQty);
			columns.add(QuoteField.ProjectedPrice);
			columns.add(QuoteField.BidPrice);
			columns.add(QuoteField.AskQty);
			columns.add(QuoteField.AskPrice);
			columns.add(QuoteField.ATFlagBid);
			columns.add(QuoteField.ATFlagAsk);
			columns.add(QuoteField.High);
			columns.add(QuoteField.Low);
			columns.add(QuoteField.FBuyVol);
			columns.add(QuoteField.FSellVol);
			columns.add(QuoteField.PE);
			columns.add(QuoteField.EPS);
			columns.add(QuoteField.IndexValue);
			columns.add(QuoteField.IndexVolume);
			columns.add(QuoteField.OpenInterest);
			columns.add(QuoteField.OIPctChg);
			columns.add(QuoteField.ExpiryDate);
			columns.add(QuoteField.RecType);
			columns.add(QuoteField.PremiumVN);
			columns.add(QuoteField.EstPremiumFlag);
		} else
			columns.add(QuoteField.AFEFundFlow);
	}

	@Override
	public final View createView(int height, CellContext ctx) {
		// The base view is created first, and the switch only records or decorates it. The one
		// exception is the StockNameView branch, which discards the base view.
		final View v = super.createView(height, ctx);
		final CellViews views = cellViews;
		switch (ctx.column.ordinal()) {
		case 188:// 代码
			// When the cell index is 8, a StockNameView replaces the base view and symbolView is
			// left unset.
			if (ctx.index == 8) {
				views.stockNameView = new StockNameView(activity);
				return views.stockNameView;
			}
			views.symbolView = (TextView) v;
			// The spacer is detached from any earlier parent before its rules change, because each
			// rebuilt symbol cell re-anchors it. It is aligned to the symbol cell's left and right
			// edges and to the parent's bottom, and the rest is posted to the UI thread as a
			// dispatcher task.
			if (spacerView != null) {
				spacerView.setVisibility(View.GONE);
				final ViewGroup vg = (ViewGroup) spacerView.getParent();
				if (vg != null) {
					vg.removeView(spacerView);
				}
				final int id = views.symbolView.getId();
				final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) spacerView.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_LEFT, id);
				params.addRule(RelativeLayout.ALIGN_RIGHT, id);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				UiUtils.runOnUi(new RunnableDispatcher(21, this), activity);
			}
			break;
		case 192:// 名称
			views.longNameView = (TextView) v;
			break;
		case 202:// 到期日
			views.expiryView = (TextView) v;
			break;
		case 208:
			views.infoView = (TextView) v;
			break;
		case 227:// 最新价
			views.nominalView = (TextView) v;
			break;
		case 228:// 昨收
			views.prevCloseView = (TextView) v;
			break;
		case 230:// 涨跌额
			views.netChgView = (TextView) v;
			break;
		case 231:// 涨跌幅
			views.pctChgView = (TextView) v;
			break;
		case 240:// 开盘
			views.openView = (TextView) v;
			break;
		case 241:// 最高
			views.highView = (TextView) v;
			break;
		case 245:// 最低
			views.lowView = (TextView) v;
			break;
		case 249:// 成交量
			views.volumeView = (TextView) v;
			break;
		case 255:// 成交额
			views.turnoverView = (TextView) v;
			break;
		case 258:// 买价
			views.bidPriceView = (TextView) v;
			break;
		case 259:// 卖价
			views.askPriceView = (TextView) v;
			break;
		case 260:// 买量
			views.bidQtyView = (TextView) v;
			break;
		case 261:// 卖量
			views.askQtyView = (TextView) v;
			break;
		case 270:// 未平仓合约
			views.openInterestView = (TextView) v;
			break;
		case 272:// FBuyVol
			views.foreignBuyView = (TextView) v;
			break;
		case 274:// FSellVol
			views.foreignSellView = (TextView) v;
			break;
		case 299:// 市盈率
			views.peView = (TextView) v;
			break;
		case 301:// 每股收益
			views.epsView = (TextView) v;
			break;
		case 324:// 升贴水
			views.premiumView = (TextView) v;
			break;
		case 333:
			views.indexPctChgView = (TextView) v;
			break;
		case 374:// 个股/期货合约标志
			views.indexTypeView = (ImageView) v;
			break;
		case 381:// 资金流向
			views.fundFlowView = (TextView) v;
			break;
		case 576:// 选择按钮
			// The three row buttons share one listener type with the cell height. The last
			// argument is 0, 1 or 2 for check, up and down, and each button is drawn at 60% scale.
			views.checkButton = (ImageButton) v;
			((ImageButton) views.checkButton).setImageResource(UiUtils.getResId(ColorRes.DRAW_BTN_UNCHECKED));
			((ImageButton) views.checkButton).setScaleX(0.6f);
			((ImageButton) views.checkButton).setScaleY(0.6f);
			((ImageButton) views.checkButton).setOnClickListener(new RowClickListener(this, height, 0));
			break;
		case 577:// 向上箭头按钮
			views.upButton = (ImageButton) v;
			views.upButton.setImageResource(UiUtils.getResId(ColorRes.DRAW_BTN_UP_ARROW));
			views.upButton.setScaleX(0.6f);
			views.upButton.setScaleY(0.6f);
			views.upButton.setOnClickListener(new RowClickListener(this, height, 1));
			break;
		case 578:// 向下箭头按钮
			views.downButton = (ImageButton) v;
			((ImageButton) views.downButton).setImageResource(UiUtils.getResId(ColorRes.DRAW_BTN_DOWN_ARROW));
			((ImageButton) views.downButton).setScaleX(0.6f);
			((ImageButton) views.downButton).setScaleY(0.6f);
			((ImageButton) views.downButton).setOnClickListener(new RowClickListener(this, height, 2));
			break;
		default:
			break;
		}
		return v;
	}

	@Override
	public final void finalize() throws Throwable {
		// Detaches this row from the quote and the market status without redrawing.
		setQuote(null, false);
		super.finalize();
	}

	@Override
	public final void refresh() {
		// A negative rowIdx skips the update.
		if (rowIdx < 0)
			return;
		// With no quote bound, the cells are rewritten from an empty quote instead of being left
		// with old values.
		QuoteData2 qd2 = new QuoteData2("");
		if (quote != null)
			qd2 = quote;
		// Flashing is off for the whole pass so that a full redraw does not flash every cell. It
		// is turned back on afterwards for single live updates.
		flashEnabled = false;
		for (QuoteField qf : columns)
			updateField(qf, qd2);
		flashEnabled = true;
	}

	@Override
	public final void updateNames(Language lang) {
		// quote may be null here; updateField returns at once in that case.
		updateField(QuoteField.LongName, quote);
		updateField(QuoteField.Symbol, quote);
	}

	@Override
	public final void applyStyle(Theme theme) {
		super.applyStyle(theme);
		// The check covers a call made before this class's field initialisers have run.
		if (cellViews == null)
			return;
		// The check button image follows the checked flag, which setQuote clears when the quote
		// changes.
		if (cellViews.checkButton != null)
			((ImageButton) cellViews.checkButton).setImageResource(
					UiUtils.getResId(checked ? ColorRes.DRAW_BTN_CHECKED : ColorRes.DRAW_BTN_UNCHECKED));
		if (cellViews.upButton != null)
			cellViews.upButton.setImageResource(UiUtils.getResId(ColorRes.DRAW_BTN_UP_ARROW));
		if (cellViews.downButton != null)
			((ImageButton) cellViews.downButton).setImageResource(UiUtils.getResId(ColorRes.DRAW_BTN_DOWN_ARROW));
		if (cellViews.stockNameView != null) {
			ViewUtils.setStyle(((StockNameView) cellViews.stockNameView).labels.codeLabel, StyleKind.StyleDefCap);
			ViewUtils.setStyle(((StockNameView) cellViews.stockNameView).labels.nameLabel, StyleKind.StyleVal);
			ViewUtils.setStyle(((StockNameView) cellViews.stockNameView).labels.marketLabel, StyleKind.StyleVal);
			if (((StockNameView) cellViews.stockNameView).labels.marketLabel != null)
				((StockNameView) cellViews.stockNameView).labels.marketLabel
						.setBackgroundResource(UiUtils.getResId(ColorRes.DRAW_BORDER_VAL));
		}
		// Values are rewritten so they pick up the new theme's styles.
		refresh();
	}

	// 设置报价数据连动
	public final void setQuote(QuoteData2 q1, boolean updateRow) {
		// Old listeners are detached before the fields are replaced, so a previous quote or market
		// status can no longer call back into this row. Passing null only detaches.
		// A different quote means the row now shows another symbol, so the selection is cleared.
		if (q1 != quote)
			checked = false;// 重置选择器状态
		if (quote != null) {
			quote.removeListener(this);
			quote = null;
		}
		if (marketStatus != null) {
			marketStatus.removeListener(this);
			marketStatus = null;
		}
		// Passing the same quote again keeps checked but still removes and re-adds both listeners.
		if (q1 != null) {
			quote = q1;
			quote.addListeners(this, columns);
			marketStatus = SettingsProvider.getInstance().getMarketStatus(quote.marketCode);
		}
		// Only the MktStatus field of the market status is observed; onQuoteUpdate turns it into a
		// redraw of the price cell.
		if (marketStatus != null)
			marketStatus.addListener(this, QuoteField.MktStatus);
		// Callers that will redraw later can pass false to skip the redraw here.
		if (updateRow)
			redrawRow();
	}

	// 更新各个栏位显示
	public final void updateField(QuoteField qf, QuoteData2 qd2) {
		// A null quote or the None field does nothing, so updateNames and updatePriceChange can
		// pass an unbound quote.
		if (cellViews == null || qd2 == null || qf == QuoteField.None) {
			return;
		}
		final String code = qd2.code;
		// These flags pick index formats over stock formats, and index volume and turnover over
		// the plain fields.
		final boolean isIndex = UiUtils.isIndex(code), isFutures = UiUtils.isFutures(code);
		final AppConfig config = appConfig;
		final boolean isVN = config.market == Market.VN, isHK = config.market == Market.HK;
		String text;
		switch (qf.ordinal()) {
		case 188:// 代码
			{
				final String mktStr = ValueFormatter.getMarketLabel(UiUtils.marketOf(code), false);
				text = ValueFormatter.formatField(FormatType.FormatSymbol, code);
				// The background argument is 4 when the market label is blank and 0 otherwise. The
				// symbol and label are applied on the UI thread by the posted task.
				final int bgColor = StringUtils.isBlank(mktStr) ? 4 : 0;
				UiUtils.runOnUi(new DeployMode(this, mktStr, bgColor, text), activity);
			}
			break;
		case 192:// 名称
			text = qd2.getLongName(config.language);
			if (cellViews.longNameView != null)
				setCellText(cellViews.longNameView, text);
			if (cellViews.stockNameView != null)
				setCellText(((StockNameView) cellViews.stockNameView).labels.nameLabel, text);
			break;
		case 202:// 到期日
			setCellStyledText((TextView) cellViews.expiryView,
					ValueFormatter.formatDate(FormatType.FuturesExpiryDate, qd2.expiryDate), StyleKind.StyleVal);
			break;
		case 206:// 按市场与代码类型切换显示
			// The first flag is true only for VN index or futures codes; the second is true for
			// any HK code or any index.
			UiUtils.runOnUi(new ToggleTask(this, isVN && (isIndex || isFutures), isHK || isIndex, 2), activity);
			break;
		case 227:// 最新价
		case 365:
			updatePriceChange(qd2);
			break;
		case 228:// 昨收
			// Only VN writes the previous close cell. Every market still redraws the price,
			// change, open, high, low, bid and ask cells, which is the only path that shows open,
			// since Open is not in columns.
			if (config.market == Market.VN)
				setCellText((TextView) cellViews.prevCloseView, ValueFormatter.formatByType(
						!isIndex && !isFutures ? FormatType.PrevClose : FormatType.FormatIndexPrvClose,
						qd2.prevClose, Integer.MIN_VALUE));
			updatePriceChange(qd2);
			updateField(QuoteField.Open, qd2);
			updateField(QuoteField.High, qd2);
			updateField(QuoteField.Low, qd2);
			updateField(QuoteField.BidPrice, qd2);
			updateField(QuoteField.AskPrice, qd2);
			break;
		case 240:// 开盘
			setCellValue(cellViews.openView, ValueFormatter.formatByType(
					!isIndex && !isFutures ? FormatType.Open : FormatType.FormatIndexOpen,
					qd2.open, Integer.MIN_VALUE), StyleKind.FlagOpen, qd2.openFlag, false);
			break;
		case 241:// 最高
			setCellValue(cellViews.highView, ValueFormatter.formatByType(
					!isIndex && !isFutures ? FormatType.High : FormatType.FormatIndexHigh,
					qd2.high, Integer.MIN_VALUE), StyleKind.FlagHigh, qd2.highFlag, false);
			break;
		case 245:// 最低
			setCellValue(cellViews.lowView, ValueFormatter.formatByType(
					!isIndex && !isFutures ? FormatType.Low : FormatType.FormatIndexLow,
					qd2.low, Integer.MIN_VALUE), StyleKind.FlagLow, qd2.lowFlag, false);
			break;
		case 249:// 成交量
		case 366:
			// For an index code, e.g. an index quote, indexVolume is shown instead of volume;
			// turnover below follows the same rule.
			text = ValueFormatter.formatByType(FormatType.Volume, isIndex ? qd2.indexVolume : qd2.volume,
					Integer.MIN_VALUE);
			setCellValue(cellViews.volumeView, text, StyleKind.StyleVal, null, flashEnabled);
			break;
		case 255:// 成交额
		case 367:
			text = ValueFormatter.formatByType(FormatType.Turnover, isIndex ? qd2.indexTurnover : qd2.turnover,
					Integer.MIN_VALUE);
			setCellValue(cellViews.turnoverView, text, StyleKind.StyleVal, null, flashEnabled);
			break;
		case 258:// 买价
		case 399:
			// During an auction the bid cell shows the auction type label in place of a price.
			if (qd2.atFlagBid == true) {
				setCellStyledText(cellViews.bidPriceView, ValueFormatter.getAuctionType(qd2.marketCode),
						StyleKind.StyleVal);
			} else {
				text = ValueFormatter.formatByType(
						!isIndex && !isFutures ? FormatType.TablePrice : FormatType.FormatIndexNominal,
						qd2.bidPrice, Integer.MIN_VALUE);
				// VN colours the bid by its flag, and other markets use the plain value style. The
				// cell flashes only when called with BidPrice itself and flashing is enabled, so
				// the other case label never flashes it.
				setCellValue(cellViews.bidPriceView, text, (isVN ? StyleKind.FlagUpDownNoChg : StyleKind.StyleVal),
						qd2.bidPriceFlag, (qf == QuoteField.BidPrice && flashEnabled));
			}
			break;
		case 259:// 卖价
		case 400:
			// The same auction rule applies to the ask cell.
			if (qd2.atFlagAsk == true) {
				setCellStyledText(cellViews.askPriceView, ValueFormatter.getAuctionType(qd2.marketCode),
						StyleKind.StyleVal);
			} else {
				text = ValueFormatter.formatByType(
						!isIndex && !isFutures ? FormatType.TablePrice : FormatType.FormatIndexNominal,
						qd2.askPrice, Integer.MIN_VALUE);
				setCellValue(cellViews.askPriceView, text, (isVN ? StyleKind.FlagUpDownNoChg : StyleKind.StyleVal),
						qd2.askPriceFlag, (qf == QuoteField.AskPrice && flashEnabled));
			}
			break;
		case 260:// 买量
			text = ValueFormatter.formatByType(FormatType.Volume, qd2.bidVolume, Integer.MIN_VALUE);
			// The quantity is styled against the previous bid quantity; the ask quantity below is
			// styled against the previous ask quantity.
			setCellValue(cellViews.bidQtyView, text, StyleKind.PrevUpDownLong, qd2.prevBidQty, flashEnabled);
			break;
		case 261:// 卖量
			text = ValueFormatter.formatByType(FormatType.Volume, qd2.askVolume, Integer.MIN_VALUE);
			setCellValue(cellViews.askQtyView, text, StyleKind.PrevUpDownLong, qd2.prevAskQty, flashEnabled);
			break;
		case 270:// 未平仓合约
			setCellStyledText((TextView) cellViews.openInterestView,
					ValueFormatter.formatByType(FormatType.FormatOI, qd2.openInterest, Integer.MIN_VALUE),
					StyleKind.StyleVal);
			break;
		case 272:// FBuyVol
			setCellText((TextView) cellViews.foreignBuyView,
					ValueFormatter.formatByType(FormatType.FBuyVol, qd2.foreignBuyVolume, Integer.MIN_VALUE));
			break;
		case 274:// FSellVol
			setCellText((TextView) cellViews.foreignSellView,
					ValueFormatter.formatByType(FormatType.FSellVol, qd2.foreignSellVolume, Integer.MIN_VALUE));
			break;
		case 299:// 市盈率
			setCellStyledText((TextView) cellViews.peView,
					ValueFormatter.formatByType(FormatType.FormatPE, qd2.pe, Integer.MIN_VALUE), StyleKind.StyleVal);
			break;
		case 301:// 每股收益
			setCellStyledText((TextView) cellViews.epsView,
					ValueFormatter.formatByType(FormatType.FormatEPS, qd2.eps, Integer.MIN_VALUE), StyleKind.StyleVal);
			break;
		case 324:// 升贴水
		case 326:
			{
				// A star is added only for premium type 2 with a number present. For example, type
				// 2 and 1.5 gives the formatted 1.5 followed by *, while a NaN premium gets no
				// star.
				final boolean estimated = qd2.premiumType == 2;
				final double premium = qd2.estPremium;
				final String premiumText = ValueFormatter.formatByType(FormatType.FormatEstPremium, premium,
						Integer.MIN_VALUE);
				text = String.format(Locale.US, "%s%s", premiumText, !Double.isNaN(premium) && estimated ? "*" : "");
				// The colour follows the sign of the raw premium, and the cell never flashes.
				setCellValue(cellViews.premiumView, text, StyleKind.StyleUpDown, premium, false);
			}
			break;
		case 333:
			setCellValue((TextView) cellViews.indexPctChgView,
					ValueFormatter.formatByType(FormatType.PctChg, qd2.indexPctChg, Integer.MIN_VALUE),
					StyleKind.UpDownNoChg, qd2.indexPctChg, false);
			break;
		case 374:// 个股/期货合约标志
			setCellIcon(cellViews.indexTypeView, StyleKind.IndexType, qd2.indexType);
			break;
		case 381:// 资金流向
			setCellValue(cellViews.fundFlowView,
					ValueFormatter.formatByType(FormatType.FormatAFEFF, qd2.afeFundFlow, Integer.MIN_VALUE),
					StyleKind.StyleUpDown, qd2.afeFundFlow, false);
			break;
		case 386:// 买卖比例条
			{
				final View view = spacerView;
				// With no ratio, both sides take the default bar colour and split at 0.5; a ratio
				// of 0.7 uses the bid and ask colours split at 0.7. The bar is drawn on spacerView
				// by a task posted to the UI thread.
				final double ratio = qd2.bidRatio;
				final boolean noRatio = Double.isNaN(ratio);
				final int bidColor = UiUtils.getColor(noRatio ? ColorRes.BGCOLOR_BAR_DEF : ColorRes.BGCOLOR_BAR_BID);
				final int askColor = UiUtils.getColor(noRatio ? ColorRes.BGCOLOR_BAR_DEF : ColorRes.BGCOLOR_BAR_ASK);
				final double barRatio = noRatio ? 0.5 : ratio;
				final BarColors colors = new BarColors(bidColor, askColor, (float) barRatio);
				UiUtils.runOnUi(new BarColorTask(this, view, colors, 14), activity);
			}
			break;
		case 428:
			// This flag icon lives in the base class's rowViews, not in cellViews.
			setCellIcon(rowViews.flagView, StyleKind.CE_FL, qd2.ceFlFlag);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onQuoteUpdate(DataSource src, QuoteField field) {
		// Callbacks are applied only when the source equals the current quote, so a quote that has
		// been swapped out cannot overwrite the row.
		if (src instanceof QuoteData2) {
			final QuoteData2 qd2 = (QuoteData2) src;
			if (qd2 != null && qd2.equals(quote))
				updateField(field, qd2);
		} else if (src instanceof SecurityInfo) {
			final SecurityInfo si = (SecurityInfo) src;
			// A status change in the quote's market redraws the price, because the trading status
			// decides whether the VCM price is shown.
			if (quote != null && quote.marketCode == si.marketCode && field == QuoteField.MktStatus)
				updateField(QuoteField.Nominal, quote);
		}
	}

	// 更新最新价及涨跌显示
	public final void updatePriceChange(QuoteData2 qd2) {
		if (qd2 == null)
			return;

		final String code = qd2.code;
		final boolean isIndex = UiUtils.isIndex(code), isFutures = UiUtils.isFutures(code);
		// The VCM price is used only when the session flag is 8 and the market status is 4 or 5.
		// The VCM price must also be a number.
		final boolean hasVCM = qd2.sessionFlag > 0 && qd2.sessionFlag == 8;
		final boolean useVCM = hasVCM && marketStatus != null
				&& (marketStatus.tradingStatus == 4 || marketStatus.tradingStatus == 5)
				&& !Double.isNaN(qd2.vcmPrice);
		final Double price = useVCM ? qd2.vcmPrice : qd2.nominal;
		final String priceText = ValueFormatter.formatByType(
				!isIndex && !isFutures ? FormatType.TablePrice : FormatType.FormatIndexNominal, price,
				Integer.MIN_VALUE);
		// The star marks a VCM price and is dropped for NaN, zero or negative prices. For example,
		// a VCM price of 10.5 shows as the formatted 10.5 followed by *.
		final String priceTag = Double.isNaN(price.doubleValue()) || price.doubleValue() <= 0.0 || !useVCM ? ""
				: "*";
		final String text = String.format(Locale.US, "%s%s", priceText, priceTag);
		final String netChgText = ValueFormatter.formatByType(
				!isIndex && !isFutures ? FormatType.NetChg : FormatType.IndexNChg, qd2.netChg,
				Integer.MIN_VALUE);
		final String pctChgText = ValueFormatter.formatByType(FormatType.PctChg, qd2.pctChg, Integer.MIN_VALUE);
		final StyleKind upDown = StyleKind.StyleUpDown;
		// The heatmap icon is set from the percent change.
		setCellIcon(rowViews.heatmapView, StyleKind.StyleHeatmap10, qd2.pctChg);
		// Only the price cell may flash.
		setCellValue(cellViews.nominalView, text, StyleKind.StyleVal, qd2.netChg, flashEnabled);
		setCellValue(cellViews.netChgView, netChgText, upDown, qd2.netChg, false);
		// The percent cell is coloured by the sign of netChg, not pctChg, so the two change cells
		// always share a colour.
		setCellValue(cellViews.pctChgView, pctChgText, upDown, qd2.netChg, false);
	}
}
