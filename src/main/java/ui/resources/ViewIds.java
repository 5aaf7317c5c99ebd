package ui.resources;

import app.R;

// Utility class storing Android View IDs referenced by the code
public abstract class ViewIds {
    /**
     * Compile-time constant, so callers inline the value instead of reading this field.
     */
    public static final int view_tree_lifecycle_owner = 2131298991;
    public static final int btnNext = R.id.btnNext;
    public static final int btnSkip = R.id.btnSkip;
    public static final int viewIndicator = R.id.viewIndicator;
    public static final int viewOverlay = R.id.viewOverlay;
    public static final int viewPager = R.id.viewPager;
    public static final int view_sep1 = R.id.view_sep1;
    public static final int view_sep2 = R.id.view_sep2;
    public static final int lbl_Title = R.id.lbl_Title;
    public static final int lblCap_ReqTime = R.id.lblCap_ReqTime;
    public static final int lblVal_ReqTime = R.id.lblVal_ReqTime;
    public static final int lbl_remark = R.id.lbl_remark;
    public static final int lbl_one_time_pw = R.id.lbl_one_time_pw;
    public static final int btn_Login = R.id.btn_Login;
    public static final int btn_Cancel = R.id.btn_Cancel;
    public static final int btn_Refresh = R.id.btn_Refresh;
    public static final int btn_Open = R.id.btn_Open;
    public static final int icon_loading = R.id.icon_loading;
    public static final int view_Skip_Authorization = R.id.view_Skip_Authorization;
    public static final int img_skipAuthorization = R.id.img_skipAuthorization;
    public static final int lblCap_SkipAuth = R.id.lblCap_SkipAuth;
    public static final int btn_Terms = R.id.btn_Terms;
}
