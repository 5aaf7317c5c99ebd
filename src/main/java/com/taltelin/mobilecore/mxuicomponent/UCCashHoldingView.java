/*
 * Shows account cash and margin amounts from an AccountContext and keeps them current as a
 * BrokerListener. setDataContext unsubscribes from the previous context, rebuilds fieldList,
 * subscribes to the new context with that list, then calls refreshValues. refreshValues pushes
 * every listed field through updateField, and onFieldChanged sends single-field updates down the
 * same path, where each amount is formatted with amountFormat and written to its view in
 * viewHolder. One field instead sends a degree value of 180 or 270 to the eventListener.
 */
package com.taltelin.mobilecore.mxuicomponent;

import cashholding.CashHoldingViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.k_2;

import b0.ColorTask;

import app.portfolio.PortfolioFragment;

import g2.BrokerListener;
import data.DataSource;

import java.util.ArrayList;

import l3.BaseView;

import account.AccountContext;

import r2.AccountMode;
import types.AccountType;
import types.QuoteField;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;

public class UCCashHoldingView extends BaseView implements BrokerListener {

	public static final int sDefaultMode = 0;

	/**
	 * Receives the degree value from updateField; when null, that step is skipped.
	 */
	public PortfolioFragment eventListener = null;

	public final CashHoldingViews viewHolder = new CashHoldingViews();

	/**
	 * Chooses the field set that setDataContext builds, so it must be set before setDataContext to
	 * take effect.
	 */
	public boolean showDetailed = false;
	public AccountContext dataContext = null;
	public FormatType amountFormat = FormatType.FormatCashAmtKMBT;
	public final ArrayList <QuoteField> fieldList = new ArrayList <>();

	public UCCashHoldingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void adjustImageWidth() {
		// DA account mode collapses the fund image to zero width, and other modes give it a third
		// of this view's width, e.g. 300 px when the view is 900 px wide.
		final boolean isFunds = this.appState.accountMode == AccountMode.DA;

		int width = getWidth();
		// Before layout getWidth is 0, so the image is left alone until the view has been
		// measured.
		if (width > 0) {
			final int halfWidth = width / 2;
			final int thirdWidth = width / 3;

			View imgFund = this.viewHolder.imgFund;
			if ((ImageView) imgFund != null) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((ImageView) imgFund).getLayoutParams();
				lp.width = isFunds ? 0 : thirdWidth;
				((ImageView) imgFund).setLayoutParams(lp);
			}
		}
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void setDataContext(AccountContext context) {
		// Unsubscribe first so the old context no longer calls onFieldChanged on this view.
		if (this.dataContext != null) {
			this.dataContext.removeListener(this);
			this.dataContext = null;
		}
		if (context != null) {
			this.dataContext = context;
			// The list is rebuilt under its own lock: AcctType and PurchasingPower always, then
			// six detail fields or three profit-and-margin fields, giving eight or five entries.
			synchronized (this.fieldList) {
				if (this.fieldList.size() > 0) {
					this.fieldList.clear();
				}
				this.fieldList.add(QuoteField.AcctType);
				this.fieldList.add(QuoteField.PurchasingPower);

				if (this.showDetailed) {
					this.fieldList.add(QuoteField.AccruedInterest);
					this.fieldList.add(QuoteField.CashOnHold);
					this.fieldList.add(QuoteField.AvailCashBalance);
					this.fieldList.add(QuoteField.BuySellConsideration);
					this.fieldList.add(QuoteField.AvailStockMarketValue);
					this.fieldList.add(QuoteField.AvailBalance);
				}
				else {
					this.fieldList.add(QuoteField.RealizedPL);
					this.fieldList.add(QuoteField.UnrealizedPL);
					this.fieldList.add(QuoteField.InitialMargin);
				}
			}

			this.dataContext.addListener(this, this.fieldList);
		}
		// Runs even when context is null; the previous fieldList is then kept and rendered against
		// an empty context.
		refreshValues();
	}

	@Override
	public final void refreshValues() {
		// With no context, an AccountContext built from nulls and AccountType.None is used, so
		// every listed field still renders.
		AccountContext accountContext = this.dataContext != null ? this.dataContext : new AccountContext(null, null, AccountType.None);

		this.refreshPending = false;
		for (QuoteField field : this.fieldList) {
			updateField(field, accountContext);
		}
		// After all fields are written, a k_2 task built with 11 and this view is handed to
		// UiUtils.runOnUi.
		UiUtils.runOnUi(new k_2(11, this));
	}

	public final void updateField(final QuoteField field, AccountContext context) {
		// QuoteField.None and a null context are ignored.
		if (field != QuoteField.None && context != null) {
			String value;
			// Only two cases replace this default, with StyleUnrealizedPL and StyleRealizedPL.
			StyleKind style = StyleKind.StyleDownOnly;    // Default colour style for most fields
			CashHoldingViews holder = this.viewHolder;

			// Dispatch on the field's ordinal
			switch (field.ordinal()) {
				// Cases are keyed by QuoteField ordinal; each formats one AccountContext amount
				// with amountFormat and passes the text, a style and the raw number to applyValue
				// for one holder view.
				case 541:
					value = ValueFormatter.formatByType(this.amountFormat, context.unrealizedPL, Integer.MIN_VALUE);
					applyValue(holder.valMaintenanceMargin, value, StyleKind.StyleUnrealizedPL, context.unrealizedPL);
					break;

				case 553:
					value = ValueFormatter.formatByType(this.amountFormat, context.realizedPL, Integer.MIN_VALUE);
					applyValue(holder.valBalance, value, StyleKind.StyleRealizedPL, context.realizedPL);
					break;

				case 649:
					value = ValueFormatter.formatByType(this.amountFormat, context.cashOnHold, Integer.MIN_VALUE);
					applyValue(holder.valCashOnHold, value, style, context.cashOnHold);
					break;

				case 651:
					value = ValueFormatter.formatByType(this.amountFormat, context.accruedInterest, Integer.MIN_VALUE);
					applyValue(holder.valAccruedInterest, value, style, context.accruedInterest);
					break;

				case 653:
					value = ValueFormatter.formatByType(this.amountFormat, context.availCashBalance, Integer.MIN_VALUE);
					applyValue(holder.valCash, value, style, context.availCashBalance);
					break;

				case 660:
					value = ValueFormatter.formatByType(this.amountFormat, context.buySellConsideration, Integer.MIN_VALUE);
					applyValue(holder.valMaxWithdrawableAmt, value, style, context.buySellConsideration);
					break;

				case 665:
					value = ValueFormatter.formatByType(this.amountFormat, context.initialMargin, Integer.MIN_VALUE);
					applyValue(holder.valInitialMargin, value, style, context.initialMargin);
					break;

				case 730:
					value = ValueFormatter.formatByType(this.amountFormat, context.availMarketValue, Integer.MIN_VALUE);
					applyValue(holder.valStockMktVal, value, style, context.availMarketValue);
					break;

				// This case writes two views: the initial margin amount and the buying power
				// amount.
				case 739:
					value = ValueFormatter.formatByType(this.amountFormat, context.initialMargin, Integer.MIN_VALUE);
					applyValue(holder.valInitialMargin, value, style, context.initialMargin);

					value = ValueFormatter.formatByType(this.amountFormat, context.buyingPower, Integer.MIN_VALUE);
					applyValue(holder.valMaxBP, value, style, context.buyingPower);
					break;

				case 846:
					value = ValueFormatter.formatByType(this.amountFormat, context.availableBalance, Integer.MIN_VALUE);
					applyValue(holder.valAvailCash, value, style, context.availableBalance);
					break;

				case 884:
					// Equity accounts yield 270 and every other account type 180; the value
					// reaches eventListener through a ColorTask handed to UiUtils.runOnUi.
					int degree = (context.accountType != AccountType.Equity ? 180 : 270);

					PortfolioFragment listener = this.eventListener;
					if (listener != null) {
						UiUtils.runOnUi(new ColorTask(degree, 3, listener));
					}
					break;

				default:
					break;
			}
		}
	}

	@Override
	public final void onFieldChanged(DataSource context, QuoteField fieldID) {
		// Updates from any DataSource that is not an AccountContext are dropped.
		if (context instanceof AccountContext) {
			updateField(fieldID, (AccountContext) context);
		}
	}
}
