/*
 * Shows an index's figures in one of nine layouts chosen by the displayType attribute: name,
 * changes, premium or discount, turnover, and remaining and used balances. The constructor
 * inflates the chosen layout and caches every known label in views. A layout lacking a label
 * leaves that reference null. Each setter formats its value with ValueFormatter and passes the
 * text, with a color or a styling kind, to a UiTask or IndexValueTask. It does so through
 * runOnUiThread, which runs inline on the main thread and posts otherwise.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ui.resources.ColorRes;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.StyleableRes;
import ui.resources.ViewIds;

import java.util.Locale;

import ui.UiTask;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;

import app.chart.ui.IndexValueTask;

import indexrefs.IndexViewRefs;

public class UCIndexPriceChgView extends RelativeLayout {

    public final IndexViewRefs views = new IndexViewRefs();
    public final Context context;
    public int layoutRes = 0;
    /**
     * Caption resource for the used figure; setUsed switches it to the excess caption for negative
     * values.
     */
    public int infoType = StringRes.LBL_INFOBAR_USED;

    public UCIndexPriceChgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        if (attrs != null) {
            TypedArray styleable = context.obtainStyledAttributes(attrs, StyleableRes.UCIndexPriceChgView);
            int type = styleable.getInt(StyleableRes.UCIndexPriceChgView_displayType, 0);

            // displayType 1 to 8 selects a variant; 0, any other value, and a view built without
            // attributes all use the default layout.
            switch (type) {
                case 1: {
                    layoutRes = LayoutRes.uc_index_price_chg_pd_view;
                    break;
                }
                case 2: {
                    layoutRes = LayoutRes.uc_index_turnover_view;
                    break;
                }
                case 3: {
                    layoutRes = LayoutRes.uc_infobar_share_a_view;
                    break;
                }
                case 4: {
                    layoutRes = LayoutRes.uc_ic_price_chg_view;
                    break;
                }
                case 5: {
                    layoutRes = LayoutRes.uc_index_price_chg_mini_view;
                    break;
                }
                case 6: {
                    layoutRes = LayoutRes.uc_index_price_chg_pd_mini_view;
                    break;
                }
                case 7: {
                    layoutRes = LayoutRes.uc_index_turnover_mini_view;
                    break;
                }
                case 8: {
                    layoutRes = LayoutRes.uc_infobar_share_a_mini_view;
                    break;
                }
                default: {
                    layoutRes = LayoutRes.uc_index_price_chg_view;
                }
            }
            styleable.recycle();
        } else {
            layoutRes = LayoutRes.uc_index_price_chg_view;
        }


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view, so the lookups below search it; findViewById
        // returns null for ids the chosen variant lacks.
        inflater.inflate(layoutRes, this, true);
        views.valName = (TextView) this.findViewById(ViewIds.lblVal_Name);
        views.valNominal = (TextView) this.findViewById(ViewIds.lblVal_Nominal);
        views.valNetChg = (TextView) this.findViewById(ViewIds.lblVal_NetChg);
        views.valPctChg = (TextView) this.findViewById(ViewIds.lblVal_PctChg);
        views.valPd = (TextView) this.findViewById(ViewIds.lblVal_PD);
        views.valTurnover = (TextView) this.findViewById(ViewIds.lblVal_Turnover);
        views.valWTurnover = (TextView) this.findViewById(ViewIds.lblVal_WTover);
        views.imgArrow = (ImageView) this.findViewById(ViewIds.img_Arrow);
        views.capRemain = (TextView) this.findViewById(ViewIds.lblCap_Remain);
        views.capUsed = (TextView) this.findViewById(ViewIds.lblCap_Used);
        views.capOpenBracket = (TextView) this.findViewById(ViewIds.lblCap_Open_Bracket);
        views.capCloseBracket = (TextView) this.findViewById(ViewIds.lblCap_Close_Bracket);
        views.valRemain = (TextView) this.findViewById(ViewIds.lblVal_Remain);
        views.valUsed = (TextView) this.findViewById(ViewIds.lblVal_Used);
        views.valPctRemain = (TextView) this.findViewById(ViewIds.lblVal_PctRemain);
    }

    public final void runOnUiThread(Runnable r) {
        // Tasks are dropped when there is no context; otherwise they run at once on the main
        // thread or are posted to this view.
        if (context == null) return;
        if (Thread.currentThread() == context.getMainLooper().getThread()) {
            r.run();
        } else {
            post(r);
        }
    };

    public void setIndexName(String name) {
        String label = ValueFormatter.formatField(FormatType.FormatIndexRic, name);
        int color = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_CAP);
        runOnUiThread(new UiTask(this, views.valName, label, color, 2));
    }

    public void setPD(double value) {

        // NaN and zero give an empty label. Otherwise the sign picks the premium or discount
        // caption and the magnitude is formatted. For example, -12.5 gives the discount caption, a
        // colon and the formatted 12.5, using US locale rules. The signed value, not the
        // magnitude, is passed to the task.
        String label = Double.isNaN(value) || value == 0.0 ? "" :
                String.format(Locale.US, "%s: %s",
                        UiUtils.getString(value > 0.0 ? StringRes.LBL_INFOBAR_PREMIUM : StringRes.LBL_INFOBAR_DISCOUNT), ValueFormatter.formatByType(FormatType.FormatFuturesPremium, value > 0.0 ? value : -1.0 * value, Integer.MIN_VALUE));

        runOnUiThread(new IndexValueTask(this, views.valPd, label, value, StyleKind.StyleUpDown));
    }

    public void setTurnover(double turnover) {

        String label = ValueFormatter.formatByType(FormatType.Turnover, turnover, Integer.MIN_VALUE);
        int color = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL);
        runOnUiThread(new UiTask(this, views.valTurnover, label, color, 2));
    }

    public void setWTurnover(double wTurnover) {

        // Uses the same turnover format as setTurnover, written to the valWTurnover label.
        String label = ValueFormatter.formatByType(FormatType.Turnover, wTurnover, Integer.MIN_VALUE);
        int color = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL);
        runOnUiThread(new UiTask(this, views.valWTurnover, label, color, 2));
    }

    public void setRemain(double remain) {

        String label = ValueFormatter.formatByType(FormatType.FormatDQBal, remain, Integer.MIN_VALUE);
        runOnUiThread(new IndexValueTask(this, views.valRemain, label, remain, StyleKind.StyleAnimate));
    }

    public void setUsed(double value) {
        // A negative value switches to the excess caption and shows the magnitude, e.g. -300 shows
        // the excess caption with 300. NaN keeps the used caption because the comparison fails,
        // and Math.abs leaves it NaN.
        infoType = (!Double.isNaN(value) && value < 0.0 ? StringRes.LBL_INFOBAR_EXCESS : StringRes.LBL_INFOBAR_USED);
        value = Math.abs(value);
        String label = ValueFormatter.formatByType(FormatType.FormatDQBal, value, Integer.MIN_VALUE);
        // Caption and value are queued as two tasks, caption first; run inline or through post,
        // the caption is applied before the value.
        runOnUiThread(new UiTask(this, views.capUsed, UiUtils.getString(infoType), Integer.MIN_VALUE, 2));
        runOnUiThread(new IndexValueTask(this, views.valUsed, label, value, StyleKind.StyleAnimate));

    }

    public void setPctRemain(final int pctRemain) {

        // The integer percentage is formatted with the PctRemain format and passed unchanged as
        // the task's value.
        String label = ValueFormatter.formatByType(FormatType.PctRemain, pctRemain, Integer.MIN_VALUE);
        runOnUiThread(new IndexValueTask(this, views.valPctRemain, label, pctRemain, StyleKind.StyleAnimate));

    }
}
