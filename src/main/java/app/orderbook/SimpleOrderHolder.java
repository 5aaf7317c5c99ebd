/*
 * Keeps the four caption views of an order column header. The constructor only looks them up, so
 * their text appears once setLabels runs, either called directly or through a language change.
 * Theme and font hooks restyle whichever of the four views exist, and each view is null-checked
 * before use.
 */
package app.orderbook;

import android.view.View;
import android.widget.TextView;

import types.Theme;
import app.format.UiUtils;
import app.format.ViewUtils;

import lang.Language;

import ui.resources.ColorRes;
import ui.resources.DimenRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

import table.RowHolder;

//Row holder whose labels show the order columns' captions
public final class SimpleOrderHolder extends RowHolder {

    public final OrderLabels labels = new OrderLabels();

    /**
     * Each lookup may return null when the inflated layout lacks that id, which is why later
     * methods check every view.
     */
    public SimpleOrderHolder(View view) {
        super(view);
        labels.nameView = (TextView) view.findViewById(ViewIds.lbl_Name);
        labels.priceView = (TextView) view.findViewById(ViewIds.lbl_Price);
        labels.qtyView = (TextView) view.findViewById(ViewIds.lbl_Qty);
        labels.statusView = (TextView) view.findViewById(ViewIds.lbl_Status);
    }

    /**
     * Paints the root with the application background and all four captions in the same value text
     * color.
     */
    public void applyTheme(Theme theme) {

        if (rootView!=null)
            rootView.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_APPLICATION));

        int fgColor = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL);
        TextView currentView = labels.qtyView;
        if (currentView !=null) currentView.setTextColor(fgColor);
        currentView = labels.statusView;
        if (currentView !=null) currentView.setTextColor(fgColor);
        currentView = labels.nameView;
        if (currentView !=null) currentView.setTextColor(fgColor);
        currentView = labels.priceView;
        if (currentView !=null) currentView.setTextColor(fgColor);

    }

    /**
     * Captions come from string resources, so rerunning this after a language switch picks up the
     * new texts; missing views are skipped.
     */
    public void setLabels() {
        TextView currentView = labels.qtyView;
        if (currentView !=null) currentView.setText(UiUtils.getString(StringRes.LBL_EXECQTY_QTY));
        currentView = labels.nameView;
        if (currentView !=null) currentView.setText(UiUtils.getString(StringRes.LBL_NAME));
        currentView = labels.priceView;
        if (currentView !=null) currentView.setText(UiUtils.getString(StringRes.LBL_PRICE_ORDERTYPE));
        currentView = labels.statusView;
        if (currentView !=null) currentView.setText(UiUtils.getString(StringRes.LBL_STATUS));
    }

    public void finalize() throws Throwable {
        super.finalize();
    }

    public void onLanguageChanged(Language language) {
        setLabels();
    }

    /**
     * Every caption is set to the same x-small dimension resource.
     */
    public void applyFontScale(float fontScale)	{

        float smallFont = UiUtils.getDimen(DimenRes.fontsize_x_small);

        TextView currentView = labels.statusView;
        if (currentView!=null)
            ViewUtils.setTextSize(currentView, smallFont, true);
        currentView = labels.qtyView;
        if (currentView!=null)
            ViewUtils.setTextSize(currentView, smallFont, true);
        currentView = labels.priceView;
        if (currentView!=null)
            ViewUtils.setTextSize(currentView, smallFont, true);
        currentView = labels.nameView;
        if (currentView!=null)
            ViewUtils.setTextSize(currentView, smallFont, true);
    }

}
