/*
 * Builds a dialog panel that shows an account title and subtitle with change-password, logout and
 * cancel buttons, and lets the caller attach a Runnable to each button. The constructor inflates
 * the layout, stores the child views in the views holder and attaches one
 * AccountDialogClickListener per button. On attach, it applies labels, theme and font size from
 * the inherited settings. setAccount later supplies the account type, the subtitle and whether
 * change password is shown. Button backgrounds and visibility are reapplied through
 * AccountDialogTask jobs passed to UiUtils.runOnUi, not set directly.
 */
package app.ui2;

import android.content.Context;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.format.UiUtils;
import app.format.ViewUtils;
import lang.Language;
import types.AccountType;
import types.Theme;
import ui.resources.ColorRes;
import ui.resources.DimenRes;
import ui.resources.DrawableIds;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;
import app.style.StyleUtils;
import l3.BaseView;

public final class AccountDialogView extends BaseView {
    /**
     * AccountDialogClickListener reads these callbacks when the matching button is tapped. Any of
     * them may stay null, and then a tap only dismisses the dialog.
     */
    public Runnable onCancelAction = null;
    public Runnable onLogoutAction = null;
    public Runnable onChangePasswordAction = null;
    /**
     * The constructor fills this holder: a is the title, b the subtitle, c, d and e the
     * change-password, logout and cancel containers, and f, g and h their text labels.
     */
    public final android.support.v4.media.c_2 views = new android.support.v4.media.c_2(0);
    /**
     * Stays the default until setAccount replaces it. updateTitle maps its ordinal to the title
     * string.
     */
    public AccountType accountType = AccountType.Equity;
    /**
     * Read only by updateVisibility. It stays true until setAccount passes false.
     */
    public boolean changePasswordVisible = true;

    public AccountDialogView(Activity activity) {
        super(activity);
        // With attachToRoot true, the layout becomes a child of this view and inflate returns this
        // view, so the lookups below search the dialog's own hierarchy.
        View inflate = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.uc_account_dialog, this, true);
        android.support.v4.media.c_2 accCfg = this.views;
        accCfg.a = (TextView) inflate.findViewById(ViewIds.lblTitle);
        accCfg.b = (TextView) inflate.findViewById(ViewIds.lblSub);
        accCfg.c = (RelativeLayout) inflate.findViewById(ViewIds.btnChgPwd);
        accCfg.d = (RelativeLayout) inflate.findViewById(ViewIds.btnLogout);
        accCfg.e = (RelativeLayout) inflate.findViewById(ViewIds.btnCancel);
        accCfg.f = (TextView) inflate.findViewById(ViewIds.lblChgPwd);
        accCfg.g = (TextView) inflate.findViewById(ViewIds.lblLogout);
        accCfg.h = (TextView) inflate.findViewById(ViewIds.lblCancel);
        // Each listener gets the index that AccountDialogClickListener maps to an action: 0 change
        // password, 1 logout, 2 cancel. A container missing from the layout is skipped and gets no
        // listener.
        RelativeLayout btnChangePw = (RelativeLayout) accCfg.c;
        if (btnChangePw != null) {
            btnChangePw.setOnClickListener(new AccountDialogClickListener(this, 0));
        }
        RelativeLayout btnLogout = (RelativeLayout) accCfg.d;
        if (btnLogout != null) {
            btnLogout.setOnClickListener(new AccountDialogClickListener(this, 1));
        }
        RelativeLayout btnCancel = (RelativeLayout) accCfg.e;
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new AccountDialogClickListener(this, 2));
        }
        setBackgroundResource(DrawableIds.bg_dummy);
        // Rounds the corners with 10 dp, converted to pixels for the current display.
        StyleUtils.setCornerRadius(this, UiUtils.display.dp(10));
    }

    @Override
    public final void updateVisibility() {
        RelativeLayout cc = (RelativeLayout) this.views.c;
        if (cc == null) {
            return;
        }
        cc.setVisibility(this.changePasswordVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onAttachedToWindow() {
        // Labels, theme and font size are reapplied on every attach, so a dialog that is shown
        // again picks up the current settings values.
        super.onAttachedToWindow();
        applyLabels(settings.language);
        applyTheme(settings.theme);
        applyFontSize(settings.fontScale);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * A null label is replaced by an empty string before it becomes the subtitle. The visibility
     * flag is only stored here. The actual show or hide happens later, when AccountDialogTask with
     * action 1 calls updateVisibility.
     */
    public final void setAccount(AccountType accTyp, String accLabel, boolean showChangePw) {
        this.accountType = accTyp;
        if (accLabel == null) {
            accLabel = "";
        }
        this.changePasswordVisible = showChangePw;
        setLabel((TextView) this.views.b, accLabel);
        updateTitle();
        UiUtils.runOnUi(new AccountDialogTask(this, 1));
    }

    public final void updateTitle() {
        int labId = StringRes.LBL_ACCOUNT_EQUITY;
        // Ordinal 2 selects the derivatives title and ordinal 3 the stock-options title; any other
        // ordinal keeps the equity title. For example, ordinal 3 gives LBL_ACCOUNT_STOCKOPTS.
        int ordinal = this.accountType.ordinal();
        if (ordinal == 2) {
            labId = StringRes.LBL_ACCOUNT_DERIVATIVES;
        } else if (ordinal == 3) {
            labId = StringRes.LBL_ACCOUNT_STOCKOPTS;
        }
        // A zero resource id gives an empty title and skips the string lookup.
        String s = (labId == 0 ? "" : UiUtils.getString(labId));
        setLabel((TextView) this.views.a, s);
    }

    /**
     * Sets the three button captions from string resources, refreshes the title, then posts action
     * 0 so the button backgrounds are recoloured as well.
     */
    public final void applyLabels(Language lang) {
        android.support.v4.media.c_2 accCfg = this.views;
        TextView lblCancel = (TextView) accCfg.h;
        if (lblCancel != null) {
            lblCancel.setText(UiUtils.getString(StringRes.BTN_BACK));
        }
        TextView lblLogout = (TextView) accCfg.g;
        if (lblLogout != null) {
            lblLogout.setText(UiUtils.getString(StringRes.LBL_LOGOUT));
        }
        TextView lblChgPwd = (TextView) accCfg.f;
        if (lblChgPwd != null) {
            lblChgPwd.setText(UiUtils.getString(StringRes.LBL_CHG_PW));
        }
        updateTitle();
        UiUtils.runOnUi(new AccountDialogTask(this, 0));
    }

    public final void applyFontSize(float zoomFactor) {
        // Title and subtitle both get the fontsize_x_large dimension with flag true. The three
        // button labels get fontsize_large with flag false. The flag's meaning belongs to
        // ViewUtils.setTextSize.
        float titleTextSize = UiUtils.getDimension(DimenRes.fontsize_large);
        float subTextSize = UiUtils.getDimension(DimenRes.fontsize_x_large);
        android.support.v4.media.c_2 accCfg = this.views;
        TextView lblTitle = (TextView) accCfg.a;
        if (lblTitle != null) {
            ViewUtils.setTextSize(lblTitle, subTextSize, true);
        }
        TextView lblSub = (TextView) accCfg.b;
        if (lblSub != null) {
            ViewUtils.setTextSize(lblSub, subTextSize, true);
        }
        TextView lblCancel = (TextView) accCfg.h;
        if (lblCancel != null) {
            ViewUtils.setTextSize(lblCancel, titleTextSize, false);
        }
        TextView lblLogout = (TextView) accCfg.g;
        if (lblLogout != null) {
            ViewUtils.setTextSize(lblLogout, titleTextSize, false);
        }
        TextView lblChgPwd = (TextView) accCfg.f;
        if (lblChgPwd != null) {
            ViewUtils.setTextSize(lblChgPwd, titleTextSize, false);
        }
    }

    public final void applyTheme(Theme theme) {
        // Draws a 2 dp border in the dialog border colour around the whole panel, then sets the
        // dialog background at state index 4.
        int btnSize = UiUtils.display.dp(2);
        int btnClr = UiUtils.getColor(ColorRes.BDCOLOR_DIALOG_DEF);
        StyleUtils.setBorder(this, btnSize, btnClr);
        StyleUtils.setStateBackground(this, UiUtils.getColor(ColorRes.BGCOLOR_DIALOG_DEF), 4);
        // Icons are 30 by 30 dp. Drawable IMG_DIALOG_CANCEL_N goes on label g (logout) and
        // IMG_DIALOG_EDIT_N on label f (change password).
        int w = UiUtils.display.dp(30);
        int h = UiUtils.display.dp(30);
        android.support.v4.media.c_2 accCfg = this.views;
        StyleUtils.setCompoundDrawable((TextView) accCfg.g, w, h, UiUtils.getDrawableId(ColorRes.IMG_DIALOG_CANCEL_N), 0);
        StyleUtils.setCompoundDrawable((TextView) accCfg.f, w, h, UiUtils.getDrawableId(ColorRes.IMG_DIALOG_EDIT_N), 0);
        // Title and subtitle share the default text colour. Each button label gets its own colour:
        // focus for change password, danger for logout, default for cancel.
        int fcc = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_DEF);
        TextView lblTitle = (TextView) accCfg.a;
        if (lblTitle != null) {
            lblTitle.setTextColor(fcc);
        }
        TextView lblSub = (TextView) accCfg.b;
        if (lblSub != null) {
            lblSub.setTextColor(fcc);
        }
        TextView lblChgPwd = (TextView) accCfg.f;
        if (lblChgPwd != null) {
            lblChgPwd.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_DIALOG_BTN_FOCUS));
        }
        TextView lblLogout = (TextView) accCfg.g;
        if (lblLogout != null) {
            lblLogout.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_DIALOG_BTN_DANGER));
        }
        TextView lblCancel = (TextView) accCfg.h;
        if (lblCancel != null) {
            lblCancel.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_DIALOG_BTN_DEF));
        }
        // The button containers are recoloured through the posted task with action 0, not directly
        // here.
        UiUtils.runOnUi(new AccountDialogTask(this, 0));
    }
}
