/*
 * Shows one holding in a table row by listening to two DataSource objects, a QuoteData2 instrument
 * and a Payee position, each registered with a list of QuoteField values. Each changed field is
 * written into its text view. bindInstrument and bindPosition swap the listened source, rebuild
 * its field list from the isFutures and isCover flags, and then redraw every listed field, so
 * those flags must be set before binding. onDataChanged sends a single field update to
 * updateInstrumentField or updatePositionField by source type.
 */
package app.orderbook;

import android.view.View;
import android.widget.TextView;

import account.Payee;
import data.DataSource;
import data.UIUpdater;
import types.OrderLocation;
import types.QuoteField;
import types.Theme;
import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;
import app.format.ViewUtils;
import lang.Language;
import app.model.QuoteData2;
import table.RowHolder;
import ui.resources.ColorRes;
import ui.resources.DimenRes;
import ui.resources.ViewIds;
import widgets.StockViews;

import java.util.ArrayList;

public final class StockRowHolder extends RowHolder {
	/**
	 * Views are looked up once in the constructor and any may be null. applyTheme and setTextSize
	 * check each one before use.
	 */
	public final StockViews views;
	/**
	 * Fields the instrument listener is registered for and that refreshInstrument redraws. Access
	 * is guarded by synchronizing on the list itself, and the list is rebuilt whenever a different
	 * instrument is bound.
	 */
	public final ArrayList stockFields;
	/**
	 * Same role as stockFields, but for the position listener and refreshPosition.
	 */
	public final ArrayList positionFields;
	/**
	 * Only bindInstrument assigns this after construction, and null means no instrument is bound.
	 */
	public QuoteData2 instrument;
	public Payee position;
	/**
	 * isFutures and isCover choose the listened fields, the nominal format, the name lookup and,
	 * in legacy mode, the exchange label. They are read at bind and draw time.
	 */
	public boolean isFutures;
	public boolean isCover;

	public StockRowHolder(final View itemView) {
		super(itemView);
		this.views = new StockViews();
		this.stockFields = new ArrayList();
		this.positionFields = new ArrayList();
		this.instrument = null;
		this.position = null;
		this.isFutures = false;
		this.isCover = false;
		this.views.nameView = itemView.findViewById(ViewIds.lbl_Name);
		this.views.exchangeView = itemView.findViewById(ViewIds.lbl_Exchg);
		this.views.symbolView = itemView.findViewById(ViewIds.lbl_Symbol);
		this.views.nominalView = itemView.findViewById(ViewIds.lbl_Nominal);
		this.views.qtyView = itemView.findViewById(ViewIds.lbl_Qty);
		this.views.availQtyView = itemView.findViewById(ViewIds.lbl_AvailQty);
		this.views.coverQtyView = itemView.findViewById(ViewIds.lbl_CoverQty);
		this.views.priceView = itemView.findViewById(ViewIds.lbl_Price);
		this.views.marketValueView = itemView.findViewById(ViewIds.lbl_MktVal);
		this.views.profitView = itemView.findViewById(ViewIds.lbl_Profit);
		final View background = itemView.findViewById(ViewIds.viewBG);
		this.views.background = background;
		// Rounds the card background's corners by 15 dp, converted to pixels through
		// UiUtils.metrics.
		if (background != null) {
			util.StringUtils.setRoundCorners(background, UiUtils.metrics.dp(15));
		}
	}

	@Override
	public final void applyTheme(final Theme theme) {
		final int color = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL);
		if (this.views.nameView != null) {
			this.views.nameView.setTextColor(color);
		}
		if (this.views.nominalView != null) {
			this.views.nominalView.setTextColor(color);
		}
		if (this.views.qtyView != null) {
			this.views.qtyView.setTextColor(color);
		}
		final int color2 = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL_SUB);
		if (this.views.symbolView != null) {
			this.views.symbolView.setTextColor(color2);
		}
		if (this.views.availQtyView != null) {
			this.views.availQtyView.setTextColor(color2);
		}
		if (this.views.priceView != null) {
			this.views.priceView.setTextColor(color2);
		}
		if (this.views.background != null) {
			util.StringUtils.setBackgroundTint(this.views.background, UiUtils.getColor(ColorRes.BGCOLOR_TABLE_ROW));
		}
		// After recoloring, some fields are redrawn: futures and cover rows redraw the
		// instrument's Nominal, and other rows redraw the position's Nominal, Market and
		// StockMarketValue. A null source makes these calls return at once.
		if (this.isFutures || this.isCover) {
			this.updateInstrumentField(QuoteField.Nominal, this.instrument);
		} else {
			this.updatePositionField(QuoteField.Nominal, this.position);
			this.updatePositionField(QuoteField.Market, this.position);
			this.updatePositionField(QuoteField.StockMarketValue, this.position);
		}
	}

	public final void bindInstrument(final QuoteData2 stock) {
		final DataSource current = this.instrument;
		// Rebinding the same instrument keeps its listener and field list and only redraws.
		if (current != stock) {
			if (current != null) {
				// The old source is unregistered before the swap, so passing null simply unbinds
				// and leaves instrument null.
				current.removeListener(this);
				this.instrument = null;
			}
			if (stock != null) {
				this.instrument = stock;
				// The list is rebuilt under its own lock, the same lock refreshInstrument holds
				// while iterating, so a refresh never sees a half-built list.
				synchronized (this.stockFields) {
					this.stockFields.clear();
					this.stockFields.add(QuoteField.Symbol);
					this.stockFields.add(QuoteField.LongName);
					if (this.isFutures || this.isCover) {
						this.stockFields.add(QuoteField.Nominal);
					}
				}
				// Registers for Symbol and LongName, plus Nominal on futures or cover rows.
				this.instrument.addListener(this, this.stockFields);
			}
		}
		// Runs even when nothing changed or stock is null, so every listed field is redrawn. When
		// unbound, the fields are drawn from a placeholder instrument.
		this.refreshInstrument();
	}

	public final void bindPosition(final Payee position) {
		final DataSource current = this.position;
		// Follows the same swap pattern as bindInstrument: same source means redraw only, and null
		// means unbind.
		if (current != position) {
			if (current != null) {
				current.removeListener(this);
				this.position = null;
			}
			if (position != null) {
				this.position = position;
				// Example field counts: a cover row listens for seven fields (four common, plus
				// NetQty, UnrealizedPL and CoverQty). A futures-only row listens for six, and a
				// plain stock row for ten.
				synchronized (this.positionFields) {
					this.positionFields.clear();
					this.positionFields.add(QuoteField.StockCode);
					this.positionFields.add(QuoteField.StockName);
					this.positionFields.add(QuoteField.AvgPrice);
					this.positionFields.add(QuoteField.Market);
					// Every row shows its net quantity and unrealized P/L; cover rows add cover
					// quantity, and other rows the nominal, market value and available quantities.
					if (this.isFutures || this.isCover) {
						this.positionFields.add(QuoteField.NetQty);
						this.positionFields.add(QuoteField.UnrealizedPL);
						if (this.isCover) {
							this.positionFields.add(QuoteField.CoverQty);
						}
					} else {
						this.positionFields.add(QuoteField.NetQty);
						this.positionFields.add(QuoteField.Nominal);
						this.positionFields.add(QuoteField.StockMarketValue);
						this.positionFields.add(QuoteField.AvailQty);
						this.positionFields.add(QuoteField.SettledQty);
						this.positionFields.add(QuoteField.UnrealizedPL);
					}
				}
				this.position.addListener(this, this.positionFields);
			}
		}
		// When no position is bound, the fields are redrawn from a placeholder Payee.
		this.refreshPosition();
	}

	public final void updateInstrumentField(final QuoteField field, final QuoteData2 instrument) {
		// Returns at once for a null instrument or QuoteField.None, so callers may pass either.
		if (instrument == null || field == QuoteField.None) return;
		// Cases are QuoteField ordinals.
		switch (field.ordinal()) {
		// The name falls back in three steps. First nameInfo.getName with the app language and
		// English, then the settings provider's futures, cover or stock name, then the raw
		// instrument name.
		case 192: {
			final broker.BrokerInfo brokerInfo = instrument.nameInfo;
			final Language language = RowHolder.appConfig.language;
			Language english = Language.English;
			String s = brokerInfo.getName(language, english);
			if (util.StringUtils.isBlank(s)) {
				// isFutures is checked first, so it wins when both flags are set.
				if (this.isFutures) {
					s = RowHolder.settingsProvider.getFuturesName(language, instrument.name);
				} else if (this.isCover) {
					s = RowHolder.settingsProvider.getCoverName(language, instrument.name);
				} else {
					s = RowHolder.settingsProvider.getStockName(instrument.name, language, false);
				}
			}
			if (util.StringUtils.isBlank(s)) {
				s = instrument.name;
			}
			this.setText(this.views.nameView, s);
			break;
		}
		case 227: {
			// Futures and cover rows use FuturesNominal, matching the format choice in the
			// position's nominal case.
			this.setText(this.views.nominalView, ValueFormatter.formatByType(this.isFutures || this.isCover ? FormatType.FuturesNominal : FormatType.Nominal, instrument.nominal, Integer.MIN_VALUE));
			break;
		}
		}
	}

	public final void updatePositionField(final QuoteField field, final Payee position) {
		if (position == null || field == QuoteField.None) return;
		// Cases are QuoteField ordinals.
		switch (field.ordinal()) {
		case 525: {
			this.setText(this.views.symbolView, ValueFormatter.formatField(FormatType.FormatSymbol, position.code));
			break;
		}
		case 486: {
			// The position supplies the name only on plain stock rows with no bound instrument.
			// Otherwise the instrument's name case owns nameView.
			if (this.isFutures || this.isCover || this.instrument != null) break;
			this.setText(this.views.nameView, position.names.getName(RowHolder.appConfig.language, Language.English));
			break;
		}
		case 208: {
			// In legacy mode, futures rows always show the Local market label instead of the
			// position's own location.
			final OrderLocation location = (RowHolder.legacyMode && this.isFutures) ? OrderLocation.Local : position.location;
			this.setStyledText((TextView)this.views.exchangeView, ValueFormatter.getMarketLabel(location, true), StyleKind.Exchange, location, false);
			break;
		}
		case 227: {
			this.setText(this.views.nominalView, ValueFormatter.formatByType(this.isFutures || this.isCover ? FormatType.FuturesNominal : FormatType.Nominal, position.nominal, Integer.MIN_VALUE));
			break;
		}
		case 871: {
			// Market value is styled with StyleDownOnly, using the same marketValue number it
			// displays.
			this.setStyledText((TextView)this.views.marketValueView, ValueFormatter.formatByType(FormatType.FormatCashAmtKMBT, position.marketValue, Integer.MIN_VALUE), StyleKind.StyleDownOnly, position.marketValue, false);
			return;
		}
		case 237: {
			this.setText(this.views.priceView, ValueFormatter.formatByType(FormatType.FormatAvgPrice, position.averageCost, Integer.MIN_VALUE));
			// Example: an average cost of NaN, 0.0 or -1.5 gives true, and 12.3 gives false. The
			// flag and 25 go into a UIUpdater that is handed to UiUtils.post.
			final boolean b = (Double.isNaN(position.averageCost) || position.averageCost <= 0.0);
			final UIUpdater updateVisibility = new UIUpdater(this, b, 25);
			UiUtils.post(updateVisibility);
			break;
		}
		case 616: {
			this.setText(this.views.qtyView, ValueFormatter.formatByType(FormatType.FormatQty, position.netQty, Integer.MIN_VALUE));
			break;
		}
		case 588: {
			// Settled and available quantities both write availQtyView, so whichever case runs
			// later replaces the other's text.
			this.setText(this.views.availQtyView, ValueFormatter.formatByType(FormatType.FormatQty, position.settledQty, Integer.MIN_VALUE));
			break;
		}
		case 535: {
			this.setText(this.views.availQtyView, ValueFormatter.formatByType(FormatType.FormatQty, position.availableQty, Integer.MIN_VALUE));
			break;
		}
		case 632: {
			this.setText((TextView)this.views.coverQtyView, ValueFormatter.formatByType(FormatType.FormatQty, position.coverQty, Integer.MIN_VALUE));
			break;
		}
		case 553: {
			// Realized and unrealized profit both write profitView with different styles, so the
			// later update wins.
			this.setStyledText((TextView)this.views.profitView, ValueFormatter.formatByType(FormatType.FormatProfitKMBT, position.realizedPL, Integer.MIN_VALUE), StyleKind.UpDownVal, position.realizedPL, false);
			break;
		}
		case 541: {
			this.setStyledText((TextView)this.views.profitView, ValueFormatter.formatByType(FormatType.FormatProfitKMBT, position.unrealizedPL, Integer.MIN_VALUE), StyleKind.UpDownValSub, position.unrealizedPL, false);
			break;
		}
		}
	}

	public final void refreshInstrument() {
		// Clears dirty now; the FlagSetter posted at the end sets it back to true when it runs.
		this.dirty = false;
		QuoteData2 quoteData = this.instrument;
		// A placeholder source is used when unbound, so the listed fields are still drawn.
		if (quoteData == null) quoteData = new QuoteData2("");
		// Holds the list lock so a concurrent bindInstrument cannot change the list during
		// iteration.
		synchronized (this.stockFields) {
			for (final QuoteField quoteField : (ArrayList<QuoteField>)this.stockFields)
				this.updateInstrumentField(quoteField, quoteData);
		}
		final FlagSetter flagSetter = new FlagSetter(this, 1);
		UiUtils.post(flagSetter);
	}

	public final void refreshPosition() {
		// Mirrors refreshInstrument: clear dirty, draw each listed field under the list lock, then
		// post a FlagSetter.
		this.dirty = false;
		Payee stockPayee = this.position;
		if (stockPayee == null) stockPayee = new Payee(null, null);
		synchronized (this.positionFields) {
			for (final QuoteField quoteField : (ArrayList<QuoteField>)this.positionFields)
				this.updatePositionField(quoteField, stockPayee);
		}
		final FlagSetter flagSetter = new FlagSetter(this, 0);
		UiUtils.post(flagSetter);
	}

	@Override
	public final void onDataChanged(final DataSource source, final QuoteField field) {
		// The source is not compared with the bound instrument or position; the update is drawn
		// from whichever source calls. Sources of any other type are ignored.
		if (source instanceof QuoteData2) {
			this.updateInstrumentField(field, (QuoteData2)source);
		} else if (source instanceof Payee) {
			this.updatePositionField(field, (Payee)source);
		}
	}

	/**
	 * Nothing is redrawn on a language change; names are updated on the next bind, refresh or name
	 * field update.
	 */
	@Override
	public final void onLanguageChanged(final Language language) {}

	@Override
	public final void setTextSize(final float factor) {
		// Market value, profit and quantity always use the medium font. Name, symbol, nominal,
		// price and available quantity drop to the small font in legacy mode, and exchange always
		// uses the extra-extra-small size.
		final float textSize = UiUtils.getDimension(DimenRes.fontsize_small);
		final float textSize2 = UiUtils.getDimension(DimenRes.fontsize_medium);
		if (this.views.marketValueView != null) {
			ViewUtils.setTextSize((TextView)this.views.marketValueView, textSize2, true);
		}
		if (this.views.profitView != null) {
			ViewUtils.setTextSize((TextView)this.views.profitView, textSize2, true);
		}
		if (this.views.qtyView != null) {
			ViewUtils.setTextSize(this.views.qtyView, textSize2, true);
		}
		if (this.views.availQtyView != null) {
			final TextView availQtyView = this.views.availQtyView;
			float n;
			if (RowHolder.legacyMode) {
				n = textSize;
			} else {
				n = textSize2;
			}
			ViewUtils.setTextSize(availQtyView, n, true);
		}
		if (this.views.nominalView != null) {
			final TextView nominalView = this.views.nominalView;
			float n2;
			if (RowHolder.legacyMode) {
				n2 = textSize;
			} else {
				n2 = textSize2;
			}
			ViewUtils.setTextSize(nominalView, n2, true);
		}
		if (this.views.priceView != null) {
			final TextView priceView = this.views.priceView;
			float n3;
			if (RowHolder.legacyMode) {
				n3 = textSize;
			} else {
				n3 = textSize2;
			}
			ViewUtils.setTextSize(priceView, n3, true);
		}
		if (this.views.nameView != null) {
			final TextView nameView = this.views.nameView;
			float n4;
			if (RowHolder.legacyMode) {
				n4 = textSize;
			} else {
				n4 = textSize2;
			}
			ViewUtils.setTextSize(nameView, n4, true);
		}
		if (this.views.exchangeView != null) {
			ViewUtils.setTextSize((TextView)this.views.exchangeView, UiUtils.getDimension(DimenRes.fontsize_xx_small), true);
		}
		if (this.views.symbolView != null) {
			final TextView symbolView = this.views.symbolView;
			float n5;
			if (RowHolder.legacyMode) {
				n5 = textSize;
			} else {
				n5 = textSize2;
			}
			ViewUtils.setTextSize(symbolView, n5, true);
		}
	}
}
