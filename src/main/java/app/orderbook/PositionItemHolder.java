/*
 * Holds a header row whose four text views show column titles for name, nominal cost, quantity and
 * profit. applyTheme colors the titles and the row background, and setTextSize gives all four the
 * extra-small font. updateLabels writes the titles, choosing the quantity and profit ones from two
 * flags, and a language change reruns it.
 */
package app.orderbook;

import android.view.View;

import types.QuoteField;
import types.Theme;
import app.format.UiUtils;
import app.format.ViewUtils;
import lang.Language;
import table.RowHolder;
import ui.resources.ColorRes;
import ui.resources.DimenRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

public final class PositionItemHolder extends RowHolder {
	/**
	 * Checked before showPositionQty, so when both flags are true the position titles win.
	 */
	public boolean showPosition = false;
	public boolean showPositionQty = false;
	public final OrderLabels labels;

	public PositionItemHolder(final View itemView) {
		super(itemView);
		this.labels = new OrderLabels();
		QuoteField none = QuoteField.None;
		this.labels.nameView = itemView.findViewById(ViewIds.lbl_Name);
		this.labels.priceView = itemView.findViewById(ViewIds.lbl_Price);
		this.labels.qtyView = itemView.findViewById(ViewIds.lbl_Qty);
		this.labels.statusView = itemView.findViewById(ViewIds.lbl_Profit);
	}

	@Override
	public final void applyTheme(final Theme theme) {
		// rootView comes from RowHolder and is null-checked before the background color is set.
		final View root = rootView;
		if (root != null) {
			root.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_APPLICATION));
		}
		final int color = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL);
		if (this.labels.qtyView != null) {
			this.labels.qtyView.setTextColor(color);
		}
		if (this.labels.statusView != null) {
			this.labels.statusView.setTextColor(color);
		}
		if (this.labels.nameView != null) {
			this.labels.nameView.setTextColor(color);
		}
		if (this.labels.priceView != null) {
			this.labels.priceView.setTextColor(color);
		}
	}

	/**
	 * Flag changes take effect only when this runs. The constructor does not call it, so it needs
	 * a language change or a direct call.
	 */
	public final void updateLabels() {
		// Example: showPosition false and showPositionQty true gives LBL_POS_CQTY and
		// LBL_MKTCAP_PROFIT. Both false gives LBL_QUANTITY_AVAILQUANTITY and LBL_MKTCAP_PROFIT.
		int i = StringRes.LBL_QUANTITY_AVAILQUANTITY;
		if (this.showPosition)
			i = StringRes.LBL_POSITION;
		else if (this.showPositionQty)
			i = StringRes.LBL_POS_CQTY;

		// findViewById may have returned null for any label, so each one is checked before use.
		if (this.labels.qtyView != null)
			this.labels.qtyView.setText(UiUtils.getString(i));
		if (this.labels.statusView != null)
			this.labels.statusView.setText(UiUtils.getString(showPosition ? StringRes.LBL_PROFIT : StringRes.LBL_MKTCAP_PROFIT));
		if (this.labels.nameView != null)
			this.labels.nameView.setText(UiUtils.getString(StringRes.LBL_NAME));
		if (this.labels.priceView != null) {
			this.labels.priceView.setText(UiUtils.getString(StringRes.LBL_NOMINAL_COST));
		}
	}

	@Override
	public final void onLanguageChanged(final Language language) {
		this.updateLabels();
	}

	@Override
	public final void setTextSize(final float factor) {
		final float textSize = UiUtils.getDimension(DimenRes.fontsize_x_small);
		if (this.labels.statusView != null) {
			ViewUtils.setTextSize(this.labels.statusView, textSize, true);
		}
		if (this.labels.qtyView != null) {
			ViewUtils.setTextSize(this.labels.qtyView, textSize, true);
		}
		if (this.labels.priceView != null) {
			ViewUtils.setTextSize(this.labels.priceView, textSize, true);
		}
		if (this.labels.nameView != null) {
			ViewUtils.setTextSize(this.labels.nameView, textSize, true);
		}
	}
}
