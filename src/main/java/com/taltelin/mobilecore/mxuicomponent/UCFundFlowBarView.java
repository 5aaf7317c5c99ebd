/*
 * Shows up to four proportional bars, XL, L, M and S in the inflated layout, each with a label,
 * plus a caption and a total. The constructor inflates the layout and stores its views in
 * barViews. setValues copies the caller's list and maximum, then calls refreshValues, which sizes
 * each bar as its value over maxValue, animates it through a BarAnimator handed to
 * UiUtils.runOnUi, labels it and writes the sum of positive values to the total label. applyTheme
 * colours bars and labels from the fund-in or fund-out palette chosen by fundIn, and
 * updateTextSize sets the label font sizes.
 */
package com.taltelin.mobilecore.mxuicomponent;

import a3.BarAnimator;
import a3.BarHolder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ui.resources.ColorRes;
import ui.resources.DimenRes;
import ui.resources.LayoutRes;
import ui.resources.ViewIds;

import java.util.ArrayList;

import l3.BaseView;

import types.Theme;

import app.format.FormatType;
import app.format.UiUtils;
import app.format.ValueFormatter;
import app.format.ViewUtils;

public class UCFundFlowBarView extends BaseView {

	public static final int sDefaultBarCount = 0;

	public final BarHolder barViews = new BarHolder(0);
	/**
	 * Selects the fund-in or fund-out colour set in applyTheme, so set it before calling
	 * applyTheme.
	 */
	public boolean fundIn = true;
	public final ArrayList <Double> values;
	/**
	 * Starts as NaN, which keeps every bar at the 1% minimum until setValues supplies a maximum.
	 */
	public double maxValue;

	public UCFundFlowBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new ArrayList <>();
		this.values = new ArrayList <>();
		this.maxValue = Double.NaN;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(LayoutRes.uc_fundflow_bar_view, this, true);

		this.barViews.lblCapFund = layout.findViewById(ViewIds.lblCapFund);
		this.barViews.lblValFund = layout.findViewById(ViewIds.lblValFund);
		this.barViews.viewBarXL = layout.findViewById(ViewIds.viewBarXL);
		this.barViews.viewBarL = layout.findViewById(ViewIds.viewBarL);
		this.barViews.viewBarM = layout.findViewById(ViewIds.viewBarM);
		this.barViews.viewBarS = layout.findViewById(ViewIds.viewBarS);

		this.barViews.lblBarXL = layout.findViewById(ViewIds.lblBarXL);
		this.barViews.lblBarL = layout.findViewById(ViewIds.lblBarL);
		this.barViews.lblBarM = layout.findViewById(ViewIds.lblBarM);
		this.barViews.lblBarS = layout.findViewById(ViewIds.lblBarS);
	}

	public final void setValues(ArrayList <Double> values, double maxValue) {
		// The caller's entries are copied into this view's own list under its lock; a null or
		// empty argument leaves the list empty.
		synchronized (this.values) {
			if (this.values.size() > 0) {
				this.values.clear();
			}
			if (values != null && values.size() > 0) {
				this.values.addAll(values);
			}
		}
		this.maxValue = maxValue;
		refreshValues();
	}

	@Override
	public final void refreshValues() {
		int seriesCount = this.values.size();
		// An empty list still walks all four bars, so each is reset to a blank label and the
		// minimum size.
		if (seriesCount == 0) {
			seriesCount = 4;
		}
		double itemValue;
		String format;

		double totalValue = 0D;
		double barProp;    // 0.01~1

		TextView lblHeader = null;
		View uiBar = null;

		// Values past the fourth have no bar or label but still add to the total.
		for (int i = 0; i < seriesCount; i += 1) {
			itemValue = Double.NaN;
			if (i < this.values.size()) {
				itemValue = this.values.get(i);
			}

			format = "";
			if (!Double.isNaN(itemValue)) {
				format = ValueFormatter.formatByType(FormatType.Turnover, itemValue, Integer.MIN_VALUE);
			}

			// A NaN value keeps its blank label but counts as 0 from here on.
			if (Double.isNaN(itemValue)) {
				itemValue = 0.0D;
			}

			// Proportion based on largest amount
			barProp = Double.NaN;
			// The ratio is kept only for 0 <= value <= maxValue: with maxValue 200, a value of 50
			// gives 0.25, while 250, a negative value or a NaN maximum leave NaN. 0 over a maximum
			// of 0 is NaN too.
			if ((!Double.isNaN(itemValue)) && (!Double.isNaN(this.maxValue)) && (itemValue >= 0D) && (itemValue <= this.maxValue)) {
				barProp = itemValue / this.maxValue;
			}

			// Min size 1%
			if ((Double.isNaN(barProp)) || (barProp < 0.01D)) {
				// So 1 over 200 (0.005) is raised to 0.01, and every NaN case above also ends at
				// 0.01.
				barProp = 0.01D;
			}

			switch (i) {
				case 0:
					lblHeader = (TextView) this.barViews.lblBarXL;
					uiBar = this.barViews.viewBarXL;
					break;
				case 1:
					lblHeader = (TextView) this.barViews.lblBarL;
					uiBar = this.barViews.viewBarL;
					break;
				case 2:
					lblHeader = (TextView) this.barViews.lblBarM;
					uiBar = this.barViews.viewBarM;
					break;
				case 3:
					lblHeader = (TextView) this.barViews.lblBarS;
					uiBar = this.barViews.viewBarS;
					break;
				default:
					lblHeader = null;
					uiBar = null;
					break;
			}

			setText(lblHeader, format);
			// Each bar's animation length is read again from UiUtils.settings.getDuration(3) and
			// passed to the BarAnimator with the ratio and the bar view.
			int barTime = UiUtils.settings.getDuration(3);
			UiUtils.runOnUi(new BarAnimator(this, barProp, barTime, uiBar));
			if (!Double.isNaN(itemValue)) {
				if (itemValue > 0D) {
					// Only positive values enter the total, so a negative entry shows in its label
					// but not in the sum.
					totalValue += itemValue;
				}
			}
		}

		// Total
		format = ValueFormatter.formatByType(FormatType.Turnover, totalValue, Integer.MIN_VALUE);
		// The total label is always written, showing a formatted 0 when no value is positive.
		setText(this.barViews.lblValFund, format);
	}

	/**
	 * Caption and total labels get fontsize_small and the four bar labels fontsize_x_small; views
	 * missing from the layout are skipped.
	 */
	public final void updateTextSize(float scale) {
		// Dynamic sizes
		float fontSize = UiUtils.getDimension(DimenRes.fontsize_x_small);
		float fontSizeTotal = UiUtils.getDimension(DimenRes.fontsize_small);

		if (this.barViews.lblCapFund != null) {
			ViewUtils.setTextSize(this.barViews.lblCapFund, fontSizeTotal, true);
		}
		if (this.barViews.lblValFund != null) {
			ViewUtils.setTextSize(this.barViews.lblValFund, fontSizeTotal, true);
		}

		final View textView = this.barViews.lblBarXL;
		if ((TextView) textView != null) {
			ViewUtils.setTextSize((TextView) textView, fontSize, true);
		}
		final View textView1 = this.barViews.lblBarL;
		if ((TextView) textView1 != null) {
			ViewUtils.setTextSize((TextView) textView1, fontSize, true);
		}
		final View textView2 = this.barViews.lblBarM;
		if ((TextView) textView2 != null) {
			ViewUtils.setTextSize((TextView) textView2, fontSize, true);
		}
		final View textView3 = this.barViews.lblBarS;
		if ((TextView) textView3 != null) {
			ViewUtils.setTextSize((TextView) textView3, fontSize, true);
		}
	}

	public final void applyTheme(Theme theme) {
		// Each bar and its label share one colour, the total label reuses the XL colour, and only
		// the caption takes FGCOLOR_TEXT_CAP.
		int colorBG_L = UiUtils.getColor(this.fundIn ? ColorRes.BGCOLOR_FUNDIN_XL : ColorRes.BGCOLOR_FUNDOUT_XL);
		int colorBG_1 = UiUtils.getColor(this.fundIn ? ColorRes.BGCOLOR_FUNDIN_L : ColorRes.BGCOLOR_FUNDOUT_L);
		int colorBG_2 = UiUtils.getColor(this.fundIn ? ColorRes.BGCOLOR_FUNDIN_M : ColorRes.BGCOLOR_FUNDOUT_M);
		int colorBG_S = UiUtils.getColor(this.fundIn ? ColorRes.BGCOLOR_FUNDIN_S : ColorRes.BGCOLOR_FUNDOUT_S);

		int colorFG_Head = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_CAP);

		if (this.barViews.lblCapFund != null) {
			this.barViews.lblCapFund.setTextColor(colorFG_Head);
		}
		if (this.barViews.lblValFund != null) {
			this.barViews.lblValFund.setTextColor(colorBG_L);
		}
		if (this.barViews.viewBarXL != null) {
			this.barViews.viewBarXL.setBackgroundColor(colorBG_L);
		}
		if (this.barViews.viewBarL != null) {
			this.barViews.viewBarL.setBackgroundColor(colorBG_1);
		}
		if (this.barViews.viewBarM != null) {
			this.barViews.viewBarM.setBackgroundColor(colorBG_2);
		}
		if (this.barViews.viewBarS != null) {
			this.barViews.viewBarS.setBackgroundColor(colorBG_S);
		}

		View head;
		TextView text = null;

		head = this.barViews.lblBarXL;
		if ((TextView) head != null) {
			text = (TextView) head;
			text.setTextColor(colorBG_L);
		}
		head = this.barViews.lblBarL;
		if ((TextView) head != null) {
			text = (TextView) head;
			text.setTextColor(colorBG_1);
		}
		head = this.barViews.lblBarM;
		if ((TextView) head != null) {
			text = (TextView) head;
			text.setTextColor(colorBG_2);
		}
		head = this.barViews.lblBarS;
		if ((TextView) head != null) {
			text = (TextView) head;
			text.setTextColor(colorBG_S);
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
}
