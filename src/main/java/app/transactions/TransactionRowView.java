/*
 * Renders one cash-statement row: the constructor fixes one index column and nine detail columns,
 * createView records each created cell in a BarHolder by column, and bindColumn writes formatted
 * values from a CashStatement into those cells. bindSources swaps the statement and quote this
 * view listens to, registers it for its own columns only, and may then request a refresh.
 * refreshAll rebinds every column, using empty placeholder sources when none is bound. Listener
 * callbacks rebind only the affected columns: a changed source column, the language-dependent type
 * and description, or the theme-styled deposit and withdraw amounts.
 */
package app.transactions;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.holders.BarHolder;

import ui.resources.StringRes;

import g2.BrokerListener;
import data.DataSource;

import java.util.ArrayList;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;

import app.model.QuoteData2;

import lang.Language;

import app.record.CashStatement;

import r.Codes;

import types.QuoteField;
import types.Theme;

import listview.BaseListView;
import listview.CellContext;

public final class TransactionRowView extends BaseListView implements BrokerListener
{
	// Column holder
	public final BarHolder holder;
	// Index columns
	public final ArrayList<QuoteField>  indexColumns;
	// Detail columns for rows
	public final ArrayList<QuoteField> detailColumns;

	// Data broker
	public CashStatement statement;
	// Source of data from Index
	public QuoteData2    quote;

	/**
	 * The order of detailColumns is the order in which refreshAll binds them, and these two lists
	 * are what bindSources registers with the sources.
	 */
	public TransactionRowView(Activity context, ViewGroup parent)
	{
		super(context, parent);
		holder = new BarHolder(0);
		indexColumns = new ArrayList<>();
		detailColumns = new ArrayList<>();

		statement = null;
		quote = null;

		indexColumns.clear();
		indexColumns.add(QuoteField.IndexType);

		detailColumns.clear();
		detailColumns.add(QuoteField.TradeDate);
		detailColumns.add(QuoteField.SettleDate);
		detailColumns.add(QuoteField.RefNo);
		detailColumns.add(QuoteField.StockCode);
		detailColumns.add(QuoteField.TrType);
		detailColumns.add(QuoteField.Qty);
		detailColumns.add(QuoteField.Description);
		detailColumns.add(QuoteField.Deposit);
		detailColumns.add(QuoteField.Withdraw);
	}

	// Overridden cell generator
	@Override public final View createView(int access, CellContext config)
	{
		// bindColumn writes only to cells recorded here, so each column must be created before it
		// is bound.
		View cell = super.createView(access, config);
		switch(config.field)
		{
		case RefNo:         holder.refNoView      = (TextView)  cell; break;
		case TradeDate:     holder.indexDateView  = (TextView)  cell; break;
		case SettleDate:    holder.dateView       = (TextView)  cell; break;
		case IndexType:     holder.indexIconView  = (ImageView) cell; break;
		case StockCode:     holder.stockCodeView  = (TextView)  cell; break;
		case TrType:        holder.trTypeView     = (TextView)  cell; break;
		case Qty:           holder.qtyView        = (TextView)  cell; break;
		case Description:
			// Descriptions may wrap, so this cell allows two lines instead of one.
			holder.descriptionView = (TextView) cell;
			((TextView) holder.descriptionView).setLines(2);
			((TextView) holder.descriptionView).setSingleLine(false);
			break;
		case Deposit:       holder.depositView    = (TextView)  cell; break;
		case Withdraw:      holder.withdrawView   = (TextView)  cell; break;
		default: break;
		}
		return cell;
	}
	/**
	 * Unlinks both sources without a refresh, so neither source keeps this view as a listener.
	 */
	@Override public final void finalize() throws Throwable
	{ this.bindSources(null, null,false); super.finalize(); }

	/**
	 * Changes from any source that is not a CashStatement are ignored.
	 */
	@Override  public final void onSourceColumnChanged(DataSource src, QuoteField column)
	{ if (src instanceof CashStatement) bindColumn(column, (CashStatement) src); }
	@Override public final void onTransactionUpdated(Language language)
	{ bindColumn(QuoteField.TrType, this.statement); bindColumn(QuoteField.Description,  this.statement); }
	@Override public final void onPreferencesChanged(Theme theme)
	{ super.onPreferencesChanged(theme); bindColumn(QuoteField.Deposit,  this.statement); bindColumn(QuoteField.Withdraw, this.statement); }

	@Override
	public final void refreshAll()
	{
		// ready stays false while the cells are rewritten and becomes true only after the last
		// column is bound.
		this.ready = false;

		// With no statement bound, a placeholder statement built from an empty string and
		// Long.MIN_VALUE is bound instead, so every detail cell is still rewritten.
		CashStatement src = (this.statement != null) ? this.statement : new CashStatement("", Long.MIN_VALUE);
		for(QuoteField element : this.detailColumns)
		{ this.bindColumn(element, src); }

		this.ready = false;

		QuoteData2 quote = (this.quote != null) ? this.quote : new QuoteData2("");
		for(QuoteField element : this.indexColumns)
		{
			// None marks an unused slot and is skipped; IndexType is the only index column drawn,
			// and it is drawn as an image.
			if (element == QuoteField.None)
				continue;
			switch(element)
			{
			case IndexType: this.bindImage((ImageView) this.holder.indexIconView, StyleKind.IndexType, quote.indexType); break;
			default: break;
			}
		}

		this.ready = true;
	}

	/**
	 * Each source is unlinked before the new one is linked, so the view listens to at most one
	 * statement and one quote; passing null for either just unlinks it. Nothing is redrawn unless
	 * update is true.
	 */
	public final void bindSources(CashStatement statement, QuoteData2 quote, boolean update)
	{
		// Unlink old source
		if (this.statement != null) { this.statement.removeListener(this); this.statement = null; }

		// Set new source
		if (statement != null)
		{
			this.statement = statement;
			this.statement.addListener(this, this.detailColumns);
		}

		// Unlink old source
		if (this.quote != null) { this.quote.removeListener(this); this.quote = null; }

		// Set new source
		if (quote != null)
		{
			this.quote = quote;
			this.quote.addListener(this, this.indexColumns);
		}

		if (update)
		{ this.requestRefresh();
		}
	}

	/**
	 * Does nothing for a null source or QuoteField.None. A blank statement empties the date,
	 * reference and type cells, while the stock code, quantity, description and amounts are still
	 * formatted from its fields.
	 */
	public final void bindColumn(QuoteField column, CashStatement source)
	{
		if (source != null)
		{
			if (column == QuoteField.None)
				return;
			switch (column)
			{
			case TradeDate:
				bindText((TextView) holder.indexDateView,
					source.isBlank ? "" : ValueFormatter.formatDateTime(FormatType.Date, source.transactionDate));
				break;
			case SettleDate:
				bindText((TextView) holder.dateView,
					source.isBlank ? "" : ValueFormatter.formatDateTime(FormatType.Date, source.valueDate));
				break;
			case RefNo:        bindText((TextView) holder.refNoView,      source.isBlank ? "" : source.refId); break;
			case StockCode:    bindText((TextView) holder.stockCodeView,  source.stockCode); break;
			case TrType:
			{
				String label = "";
				if (!source.isBlank)
				{
					// Map the transaction type to its label resource
					int resId;
					// Ordinals with no label here, such as 0 or any above 32, keep the
					// Integer.MIN_VALUE sentinel and leave the cell empty; for example, ordinal 8
					// shares the deposit label with ordinal 1.
					switch (Codes.ordinalOf(source.trType))
					{
					case 1: case 8:   resId = StringRes.LBL_TRANSTYPE_DEPOSIT; break;
					case 2: case 9:   resId = StringRes.LBL_TRANSTYPE_HOLD; break;
					case 3: case 10:  resId = StringRes.LBL_TRANSTYPE_RELEASE; break;
					case 4: case 11:  resId = StringRes.LBL_TRANSTYPE_WITHDRAW; break;
					case 5:           resId = StringRes.LBL_TRANSTYPE_INTEREST_ADJ; break;
					case 6:           resId = StringRes.LBL_TRANSTYPE_CREDIT_INTEREST; break;
					case 7:           resId = StringRes.LBL_TRANSTYPE_DEBIT_INTEREST; break;
					case 12:          resId = StringRes.LBL_TRANSTYPE_CIA_DEPOSIT; break;
					case 13:          resId = StringRes.LBL_TRANSTYPE_CIA_WITHDRAW; break;
					case 14: case 15: case 16: case 17: case 18: case 19: case 26: case 27:
					                  resId = StringRes.LBL_TRANSTYPE_ENTITLEMENT; break;
					case 20:          resId = StringRes.LBL_TRANSTYPE_RETURN_BORROWING; break;
					case 21:          resId = StringRes.LBL_TRANSTYPE_SBL_PENALTY; break;
					case 22:          resId = StringRes.LBL_TRANSTYPE_STOCK_BORROW; break;
					case 23:          resId = StringRes.LBL_TRANSTYPE_STOCK_RETURN; break;
					case 24:          resId = StringRes.LBL_TRANSTYPE_SBL_EXTEND_CONTRACT; break;
					case 25:          resId = StringRes.LBL_TRANSTYPE_STOCK_LENDING; break;
					case 28:          resId = StringRes.LBL_TRANSTYPE_PREIODICAL_FEE; break;
					case 29:          resId = StringRes.LBL_TRANSTYPE_BUY; break;
					case 30:          resId = StringRes.LBL_TRANSTYPE_SELL; break;
					case 31: case 32: resId = StringRes.LBL_TRANSTYPE_MORTGAGE; break;
					default:          resId = Integer.MIN_VALUE; break;
					}
					if (resId != Integer.MIN_VALUE)
						label = UiUtils.getString(resId);
				}
				bindText((TextView) holder.trTypeView, label);
				break;
			}
			case Qty:          bindText((TextView) holder.qtyView,        ValueFormatter.formatByType(FormatType.FormatQty, source.quantity, Integer.MIN_VALUE)); break;
			// The description is chosen by the current settings language, with English passed as
			// the fallback.
			case Description:  bindText((TextView) holder.descriptionView, source.description.forLanguage(this.settings.language, Language.English)); break;
			// Amounts are bound with StyleDownOnly and their raw value as well as the formatted
			// text, which is why a theme change rebinds these two columns.
			case Deposit:      bindStyledText((TextView) holder.depositView,    ValueFormatter.formatByType(FormatType.Deposit, source.deposit, Integer.MIN_VALUE), StyleKind.StyleDownOnly, source.deposit, false); break;
			case Withdraw:     bindStyledText((TextView) holder.withdrawView,   ValueFormatter.formatByType(FormatType.Withdraw, source.withdraw, Integer.MIN_VALUE), StyleKind.StyleDownOnly, source.withdraw, false); break;
			default: break;
			}
		}
	}
}
