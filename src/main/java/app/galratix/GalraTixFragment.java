/*
 * Shows a quote-usage screen with accumulated usage, free and chargeable quota remaining and their
 * maximums, and a message about whether the user can proceed. n1 inflates the layout and caches
 * its child views in views; the language and theme handlers then fill those views with captions
 * and colours, skipping any that are null. t1 registers the fragment as an observer of
 * dataCenter.galraTix for the fields in trackedEvents and repaints every value. Later changes
 * arrive through onDataChanged and are passed to showQuoteValue one field at a time. The proceed
 * message combines the quote state with the requested count from a PlanInfo supplied through
 * setData or applyData.
 */
package app.galratix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import views.QuoteMeterViews;

import app.format.FormatType;
import app.format.UiUtils;
import app.format.ValueFormatter;

import app.model.QuoteData;

import ui.resources.ColorRes;
import ui.resources.DrawableIds;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

import data.DataSource;

import java.util.ArrayList;

import ui.UiTask;

import lang.Language;

import model.PlanInfo;

import types.MenuItem;
import types.QuoteField;
import types.MarketType;
import types.ScreenId;
import types.Theme;

import theme.ThemeHolder;

import base.BaseFragment;

public class GalraTixFragment extends BaseFragment {

    public static final int INITIAL_STATE = 0;

    public ThemeHolder controller;
    public final QuoteMeterViews views = new QuoteMeterViews();
    /**
     * Fields that are both painted by refreshQuoteData and passed to addObserver in t1. Every read
     * and write goes through a synchronized block on this list, so a reset cannot interleave with
     * an iteration.
     */
    public final ArrayList<QuoteField> trackedEvents = new ArrayList<>();
    /**
     * Quote state currently observed, or null until t1 finds a value in dataCenter.galraTix.
     * Readers substitute a fresh QuoteData when it is null.
     */
    public QuoteData quoteData = null;
    /**
     * Source of the requested quote count used by updateProceedMessage. When it is null, that
     * count is treated as 0, which leaves the message empty.
     */
    public PlanInfo planInfo = null;

    /**
     * Fills trackedEvents here so the list already holds its fields before t1 first registers the
     * observer.
     */
    public GalraTixFragment() {
        this.screenId = ScreenId.GalraTix;
        this.resetTrackedEvents();
    }

    @Override
    public final void onBackPressed() {
        this.closeView();
    }

    @Override
    public final void setData(Object data) {
        // Always delegates with forceUpdate false.
        this.applyData(data, false);
    }

    @Override
    public final void clearData() {
    }

    @Override
    public final void applyData(Object data, boolean forceUpdate) {
        // Any other data type leaves planInfo unchanged. The proceed message is not recomputed
        // here, so a new count appears only when updateProceedMessage next runs.
        if (data instanceof PlanInfo) {
            this.planInfo = (PlanInfo) data;
        }
    }

    @Override
    public final void onLanguageChanged(Language language) {
        // Each caption is set only if n1 found its view, so this handler is harmless if called
        // before the layout exists.
        this.updateBaseLanguage();

        QuoteMeterViews holder = this.views;
        if (holder.lblTitle != null) {
            holder.lblTitle.setText(ValueFormatter.getMenuLabel(MenuItem.GalraTix));
        }
        if (holder.lblCapAccum != null) {
            holder.lblCapAccum.setText(UiUtils.getString(StringRes.LBL_ACCUMULATED_USAGE));
        }
        if (holder.lblCapFreeLeft != null) {
            holder.lblCapFreeLeft.setText(UiUtils.getString(StringRes.LBL_FREE_LEFT));
        }
        if (holder.lblCapFreeMax != null) {
            holder.lblCapFreeMax.setText(UiUtils.getString(StringRes.LBL_MAX_QUOTE));
        }
        if (holder.lblCapChargeLeft != null) {
            holder.lblCapChargeLeft.setText(UiUtils.getString(StringRes.LBL_CHARGE_USAGE));
        }
        if (holder.lblCapChargeMax != null) {
            holder.lblCapChargeMax.setText(UiUtils.getString(StringRes.LBL_MAX_QUOTE));
        }
        if (holder.lblCalc != null) {
            holder.lblCalc.setText(UiUtils.getString(StringRes.LBL_GALRATIX_DISCLAIMER));
        }
        if (((Button)holder.btnConfirm) != null) {
            ((Button) holder.btnConfirm).setText(UiUtils.getString(StringRes.BTN_CONFIRM));
        }
        if (holder.txtRemark != null) {
            // The remark text is looked up in the language that is passed in, else in English.
            String remark = this.dataCenter.textTable.getText(this.settings.remarkCode, language);
            holder.txtRemark.setText(remark != null ? remark : this.dataCenter.textTable.getText(this.settings.remarkCode, Language.English));
        }
        // Runs last because the proceed message is also a localized string and must follow the new
        // language.
        this.updateProceedMessage();
    }

    @Override
    public final void onThemeChanged(Theme theme) {
        // Colours are grouped into three sets: separators share one colour, value labels and the
        // remark share another, and captions, the question and the calculation note share a third.
        // val1 is reused for each set in turn.
        super.onThemeChanged(theme);

        if (this.layoutHolder.rootView != null) {
            this.layoutHolder.rootView.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_APPLICATION));
        }


        QuoteMeterViews holder = this.views;
        if (holder.imgTitleTop != null)
            holder.imgTitleTop.setImageResource(UiUtils.getImageResource(ColorRes.IMG_BG_TITLE_TOP));
        if (holder.lblTitle != null)
            holder.lblTitle.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_TOP));

        if (holder.viewTitle != null)
            holder.viewTitle.setBackgroundResource(UiUtils.getImageResource(ColorRes.IMG_BG_TITLE));

        if (holder.imgSepHead != null)
            holder.imgSepHead.setImageResource(UiUtils.getImageResource(ColorRes.IMG_BG_SEP_HEAD));


        int val1 = UiUtils.getColor(ColorRes.BDCOLOR_SEP_DEF);
        if (holder.viewSepH1 != null)
            holder.viewSepH1.setBackgroundColor(val1);
        if (holder.viewSepH2 != null)
            holder.viewSepH2.setBackgroundColor(val1);
        if (holder.viewSepH3 != null)
            holder.viewSepH3.setBackgroundColor(val1);
        if (holder.viewSepH4 != null)
            holder.viewSepH4.setBackgroundColor(val1);
        if (holder.viewSepH5 != null)
            holder.viewSepH5.setBackgroundColor(val1);

        val1 = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL);
        if (holder.lblValAccum != null)
            holder.lblValAccum.setTextColor(val1);
        if (holder.lblValFreeLeft != null)
            holder.lblValFreeLeft.setTextColor(val1);
        if (holder.lblValFreeMax != null)
            holder.lblValFreeMax.setTextColor(val1);
        if (holder.lblValChargeLeft != null)
            holder.lblValChargeLeft.setTextColor(val1);
        if (holder.lblValChargeMax != null)
            holder.lblValChargeMax.setTextColor(val1);
        if (holder.txtRemark != null)
            holder.txtRemark.setTextColor(val1);

        val1 = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL_SUB);
        if (holder.lblCapAccum != null)
            holder.lblCapAccum.setTextColor(val1);

        if (holder.lblCapFreeLeft != null)
            holder.lblCapFreeLeft.setTextColor(val1);

        if (holder.lblCapFreeMax != null)
            holder.lblCapFreeMax.setTextColor(val1);

        if (holder.lblCapChargeLeft != null)
            holder.lblCapChargeLeft.setTextColor(val1);

        if (holder.lblCapChargeMax != null)
            holder.lblCapChargeMax.setTextColor(val1);

        if (holder.lblQuestion != null)
            holder.lblQuestion.setTextColor(val1);

        if (holder.lblCalc != null)
            holder.lblCalc.setTextColor(val1);

        if (((CustImageButton) holder.btnBack) != null)
            ((CustImageButton) holder.btnBack).setImageResource(UiUtils.getImageResource(ColorRes.IMG_BTN_BACK));

        if (((Button) holder.btnConfirm) != null)
            ((Button) holder.btnConfirm).setBackgroundResource(DrawableIds.bg_btn_buy);
    }

    @Override
    public final void onViewShown() {
    }

    @Override
    public final void m1(Bundle savedState) {
        super.m1(savedState);
    }

    @Override
    public final void onViewHidden() {
    }

    @Override
    public final View n1(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Inflates without attaching to the container, as the fragment API expects. The root is
        // kept in layoutHolder so onThemeChanged can colour its background.
        View tempView = inflater.inflate(LayoutRes.tc_setting_quote_meter_view_ctrl, container, false);
        this.layoutHolder.rootView = ((ViewGroup) tempView);
        // findViewById returns null for an id missing from this layout, which is why every later
        // use of these views checks for null first.
        this.views.viewTitle = ((RelativeLayout) tempView.findViewById(ViewIds.viewTitle));
        this.views.viewAccum = ((RelativeLayout) tempView.findViewById(ViewIds.viewAccum));
        this.views.viewFree = ((RelativeLayout) tempView.findViewById(ViewIds.viewFree));
        this.views.viewCharge = ((RelativeLayout) tempView.findViewById(ViewIds.viewCharge));
        this.views.viewDialog = ((RelativeLayout) tempView.findViewById(ViewIds.viewDialog));
        this.views.viewRemark = ((RelativeLayout) tempView.findViewById(ViewIds.viewRemark));
        this.views.btnBack = ((CustImageButton) tempView.findViewById(ViewIds.btnBack));
        this.views.btnConfirm = ((Button) tempView.findViewById(ViewIds.btnConfirm));
        this.views.viewSepH1 = (tempView.findViewById(ViewIds.viewSepH1));
        this.views.viewSepH2 = (tempView.findViewById(ViewIds.viewSepH2));
        this.views.viewSepH3 = (tempView.findViewById(ViewIds.viewSepH3));
        this.views.viewSepH4 = (tempView.findViewById(ViewIds.viewSepH4));
        this.views.viewSepH5 = (tempView.findViewById(ViewIds.viewSepH5));
        this.views.lblTitle = ((TextView) tempView.findViewById(ViewIds.lbl_Title));
        this.views.imgTitleTop = (ImageView) (tempView.findViewById(ViewIds.imgTitleTop));
        this.views.lblCapAccum = (TextView) (tempView.findViewById(ViewIds.lblCap_Accum));
        this.views.lblValAccum = (TextView) (tempView.findViewById(ViewIds.lblVal_Accum));
        this.views.lblCapFreeLeft = (TextView) (tempView.findViewById(ViewIds.lblCap_FreeLeft));
        this.views.lblValFreeLeft = (TextView) (tempView.findViewById(ViewIds.lblVal_FreeLeft));
        this.views.lblCapFreeOp = (TextView) (tempView.findViewById(ViewIds.lblCap_FreeOp));
        this.views.lblCapFreeEd = (TextView) (tempView.findViewById(ViewIds.lblCap_FreeEd));
        this.views.lblCapFreeMax = (TextView) (tempView.findViewById(ViewIds.lblCap_FreeMax));
        this.views.lblValFreeMax = (TextView) (tempView.findViewById(ViewIds.lblVal_FreeMax));
        this.views.lblCapChargeLeft = (TextView) (tempView.findViewById(ViewIds.lblCap_ChargeLeft));
        this.views.lblValChargeLeft = (TextView) (tempView.findViewById(ViewIds.lblVal_ChargeLeft));
        this.views.lblCapChargeOp = (TextView) (tempView.findViewById(ViewIds.lblCap_ChargeOp));
        this.views.lblCapChargeEd = (TextView) (tempView.findViewById(ViewIds.lblCap_ChargeEd));
        this.views.lblCapChargeMax = (TextView) (tempView.findViewById(ViewIds.lblCap_ChargeMax));
        this.views.lblValChargeMax = (TextView) (tempView.findViewById(ViewIds.lblVal_ChargeMax));
        this.views.lblQuestion = (TextView) (tempView.findViewById(ViewIds.lblQuestion));
        this.views.lblCalc = (TextView) (tempView.findViewById(ViewIds.lblCalc));
        this.views.txtRemark = (TextView) (tempView.findViewById(ViewIds.txtRemark));
        return tempView;
    }

    /**
     * Clears the list and refills it with the same eight fields, in a fixed order. Calling it
     * repeatedly therefore never produces duplicates, and it holds the same lock that
     * refreshQuoteData takes while iterating.
     */
    public final void resetTrackedEvents() {
        synchronized (this.trackedEvents) {
            if (this.trackedEvents.size() > 0) {
                this.trackedEvents.clear();
            }

            this.trackedEvents.add(QuoteField.MaxCount);
            this.trackedEvents.add(QuoteField.Accumulate);
            this.trackedEvents.add(QuoteField.FreeTotal);
            this.trackedEvents.add(QuoteField.FreeRemind1);
            this.trackedEvents.add(QuoteField.FreeRemind2);
            this.trackedEvents.add(QuoteField.FreeLeft);
            this.trackedEvents.add(QuoteField.ChargeTotal);
            this.trackedEvents.add(QuoteField.ChargeUsed);
        }
    }

    @Override
    public final void o1() {
        this.H = true;
    }

    public final void showQuoteValue(QuoteField field, QuoteData data) {
        // A null source or QuoteField.None does nothing, so callers may pass observer
        // notifications through unfiltered.
        if (data == null || field == QuoteField.None) {
            return;
        }


        // cases are the ordinals of the displayed quote fields
        switch (field.ordinal()) {
            case 459:
                // Each case formats one count from data with FormatType.QuoteCount and writes it
                // into its value label. Any ordinal not listed leaves every label untouched.
                setViewText(this.views.lblValAccum, ValueFormatter.formatByType(FormatType.QuoteCount, data.accumulated, Integer.MIN_VALUE));
                break;
            case 465:
                setViewText(this.views.lblValFreeMax, ValueFormatter.formatByType(FormatType.QuoteCount, data.freeMax, Integer.MIN_VALUE));
                break;
            case 467:
                setViewText(this.views.lblValFreeLeft, ValueFormatter.formatByType(FormatType.QuoteCount, data.freeLeft, Integer.MIN_VALUE));
                break;
            case 468:
                setViewText(this.views.lblValChargeMax, ValueFormatter.formatByType(FormatType.QuoteCount, data.chargeMax, Integer.MIN_VALUE));
                break;
            case 469:
                setViewText(this.views.lblValChargeLeft, ValueFormatter.formatByType(FormatType.QuoteCount, data.chargeUsed, Integer.MIN_VALUE));
                break;
        }
    }

    @Override
    public final void p1() {
        super.p1();
    }

    public final void refreshQuoteData() {
        // Becomes true only inside the branch below, and only when the quota mode is not -1 while
        // maxCount is -1.
        boolean val1 = false;
        this.pendingRefresh = false;

        QuoteData tempData = this.quoteData;

        // With no observed data, a zero-filled QuoteData is built so the labels show zero counts
        // rather than keeping stale text.
        if (tempData == null) {
            tempData = new QuoteData(0);
            tempData.maxCount = 0;
            tempData.accumulated = 0;
            tempData.freeOpen = 0;
            tempData.freeEnd = 0;
            tempData.freeRemind1 = 0;
            tempData.freeRemind2 = 0;
            tempData.freeUsed = 0;
            tempData.freeMax = 0;
            tempData.chargeOpen = 0;
            tempData.freeLeft = 0;
            tempData.chargeMax = 0;
            tempData.chargeUsed = 0;
            tempData.chargeLeft = 0;
            tempData.isFree = false;
            tempData.isUnlimited = false;
            tempData.isExceeded = false;
            tempData.quotaMode = 0;
            tempData.setFreeQuota(0);
            tempData.setChargeQuota(0);
            // This block runs only if setFreeQuota or setChargeQuota left quotaMode nonzero. It
            // then resets the mode, recalculates, and rederives the two flags, notifying observers
            // only for a flag whose value changed.
            if (tempData.quotaMode != 0) {
                tempData.quotaMode = 0;
                tempData.recalculate();
                boolean tempIsFree = tempData.quotaMode == -1 && tempData.maxCount == -1;
                if (tempIsFree != tempData.isFree) {
                    tempData.isFree = tempIsFree;
                    tempData.notifyChanged(QuoteField.IsFree);
                }
                if (tempData.quotaMode != -1 && tempData.maxCount == -1) {
                    val1 = true;
                }
                if (val1 != tempData.isUnlimited) {
                    tempData.isUnlimited = val1;
                    tempData.notifyChanged(QuoteField.IsUnlimited);
                }
            }
        }

        // Repaints each tracked field under the list's lock so that resetTrackedEvents cannot
        // modify the list mid-iteration.
        synchronized (this.trackedEvents) {
            for (QuoteField cur : trackedEvents) {
                showQuoteValue(cur, tempData);
            }
        }
        UiUtils.postTask(new UiTask(20, this));
    }

    @Override
    public final void q1() {
        this.H = true;
    }

    public final void updateProceedMessage() {
        QuoteData tempData = this.quoteData;

        if (tempData == null) {
            tempData = new QuoteData();
        }
        // Requested quote count, taken from planInfo.quoteCount, or 0 without a plan.
        int tempLimit1 = 0;
        if (this.planInfo != null) {
            tempLimit1 = this.planInfo.quoteCount;
        }

        // Total quota still available, free plus chargeable.
        int tempLimit = tempData.freeLeft + tempData.chargeLeft;
        String strMessage = "";

        // Example: a requested count of 5, with freeLeft 3 and chargeLeft 4, gives an available
        // total of 7. Since 5 is at most 7 and freeLeft 3 is below 5, the chargeable message is
        // chosen. A requested count of 10 exceeds 7 without unlimited quota, so the delay message
        // is chosen. A free state or a request of 0 leaves the message empty, which also clears
        // any earlier text.
        if (!tempData.isFree && tempLimit1 != 0) {
            if (tempData.isUnlimited || tempLimit1 <= tempLimit) {
                if (tempData.freeLeft < tempLimit1) {
                    strMessage = UiUtils.getString(StringRes.MSG_CHARGEABLE_QUOTE_TO_PROCEED);
                } else if (tempData.isExceeded || tempLimit == 0) {
                    strMessage = UiUtils.getString(StringRes.MSG_REALTIME_QUOTE_EXCEED_LIMIT);
                }
            } else {
                strMessage = UiUtils.getString(StringRes.MSG_PROCEED_TO_DELAY);
            }
        }

        setViewText(this.views.lblQuestion, strMessage);
    }

    @Override
    public final void s1() {
        super.s1();
    }

    @Override
    public final void t1() {
        super.t1();

        // Detaches from any previously observed QuoteData before switching, so the old source
        // stops calling onDataChanged on this fragment.
        QuoteData tempQuoteData = this.dataCenter.galraTix;

        if (this.quoteData != null) {
            this.quoteData.removeObserver(this);
            this.quoteData = null;
        }

        if (tempQuoteData != null) {
            // Restores the fixed field list before it is handed to addObserver as the set of
            // fields to watch.
            resetTrackedEvents();
            this.quoteData = tempQuoteData;
            this.quoteData.addObserver(this, this.trackedEvents);
        }

        this.refreshQuoteData();
        updateProceedMessage();

        // Detail mode shows the remark and hides the dialog; every other mode does the reverse.
        // Unlike other view access in this class, these two views are used without a null check,
        // so the layout must provide them.
        boolean tempIsDetail = (this.displayMode == MarketType.Detail);
        this.views.viewDialog.setVisibility(tempIsDetail ? View.GONE : View.VISIBLE);
        this.views.viewRemark.setVisibility(tempIsDetail ? View.VISIBLE : View.GONE);
        // Repaints the values once more after the visibility switch.
        refreshQuoteData();
    }

    @Override
    public final void v1() {
        super.v1();
    }

    @Override
    public final void onDataChanged(DataSource source, QuoteField field) {
        // Forwards only QuoteData sources, passing the changed field straight to showQuoteValue,
        // which ignores fields it does not display.
        super.onDataChanged(source, field);

        if (source instanceof QuoteData) {
            this.showQuoteValue(field, (QuoteData) source);
        }
    }

    @Override
    public final void w1() {
        super.w1();
    }

    @Override
    public final void x1(View view, Bundle savedState) {
        super.x1(view, savedState);

        // Both buttons share one listener class, told apart only by the integer passed, 0 for back
        // and 1 for confirm.
        if (((CustImageButton) this.views.btnBack) != null) {
            ((CustImageButton) this.views.btnBack).setOnClickListener(new ButtonClickListener(this, 0));
        }
        if (((Button) this.views.btnConfirm) != null) {
            ((Button) this.views.btnConfirm).setOnClickListener(new ButtonClickListener(this, 1));
        }
    }
}
