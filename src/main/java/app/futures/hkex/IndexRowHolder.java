/*
 * Fills the three caption labels and the separator of a quote table's header row. The constructor
 * finds the views, and bindLabels writes localized captions into them: name and price are fixed,
 * while the third caption follows field. Field starts as None, which gives an empty third caption
 * until a caller sets it and calls bindLabels again. A language change re-runs bindLabels, and a
 * theme update only recolours the separator.
 */
package app.futures.hkex;

import android.view.View;
import android.widget.TextView;

import holder.LabelViews;

import ui.resources.ColorRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

import lang.Language;

import types.QuoteField;
import types.Theme;

import app.format.UiUtils;

import table.RowHolder;

public final class IndexRowHolder extends RowHolder {

	public final LabelViews views;

	public QuoteField field;

    /**
     * Maps a field to its localized caption; None and any field outside the listed six give an
     * empty string.
     */
    public static String labelFor(QuoteField field) {
        if (field == QuoteField.None) {return "";}
        String ret = null;
        switch (field) {
            case LongName:
                ret = UiUtils.getString(StringRes.LBL_NAME);
                break;
            case NetChg:
                ret = UiUtils.getString(StringRes.LBL_NETCHG);
                break;
            case OpenInterest:
                ret = UiUtils.getString(StringRes.LBL_OI);
                break;
            case PctChg:
                ret = UiUtils.getString(StringRes.LBL_PCTCHG);
                break;
            case Price:
                ret = UiUtils.getString(StringRes.LBL_PRICE);
                break;
            case Volume:
                ret = UiUtils.getString(StringRes.LBL_VOLUME);
                break;
            default:
                break;
        }

        // A null from getString also becomes an empty string, so the label is blanked rather than
        // passed null.
        if (ret == null) {ret = "";}
        return ret;
    }

    /**
     * Reassigning field changes nothing on screen until this runs again.
     */
    public final void bindLabels() {
        setText(views.nameLabel, labelFor(QuoteField.LongName));
        setText(views.priceLabel, labelFor(QuoteField.Price));
        setText(views.otherLabel, labelFor(this.field));
    }

    @Override
    public final void onUpdate(Theme theme) {
        // The separator may be missing from the layout, so it is only recoloured when found.
        if (views.separator != null) {views.separator.setBackgroundColor(UiUtils.getColor(ColorRes.BDCOLOR_SEP_DEF));}
    }

    @Override
    public final void onLanguageChanged(Language lang) {
        bindLabels();
    }

	public IndexRowHolder(View view) {
		super(view);
		this.views = new LabelViews();
		// None keeps the third caption empty until a real field is assigned.
		this.field = QuoteField.None;

		this.views.nameLabel = (TextView) view.findViewById(ViewIds.lbl_Name);
		this.views.priceLabel = (TextView) view.findViewById(ViewIds.lbl_Price);
		this.views.otherLabel = (TextView)view.findViewById(ViewIds.lbl_Other);
		this.views.separator = view.findViewById(ViewIds.viewSep);
	}
}
