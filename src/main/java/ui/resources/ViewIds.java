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
    public static final int btnAdd = R.id.btnAdd;
    public static final int btnCancel = R.id.btnCancel;
    public static final int btnChgPwd = R.id.btnChgPwd;
    public static final int btnEdit = R.id.btnEdit;
    public static final int btnLogin = R.id.btnLogin;
    public static final int btnLogout = R.id.btnLogout;
    public static final int btnRefresh = R.id.btnRefresh;
    public static final int btnSearch = R.id.btnSearch;
    public static final int choiceView = R.id.choiceView;
    public static final int compCtrl = R.id.compCtrl;
    public static final int dragToRefresh = R.id.dragToRefresh;
    public static final int frame_Main = R.id.frame_Main;
    public static final int frame_Overlay = R.id.frame_Overlay;
    public static final int imgIcon = R.id.imgIcon;
    public static final int lblAdd = R.id.lblAdd;
    public static final int lblCancel = R.id.lblCancel;
    public static final int lblCap_LastQuery = R.id.lblCap_LastQuery;
    public static final int lblChgPwd = R.id.lblChgPwd;
    public static final int lblEdit = R.id.lblEdit;
    public static final int lblError = R.id.lblError;
    public static final int lblLoginId = R.id.lblLoginId;
    public static final int lblLogout = R.id.lblLogout;
    public static final int lblMessage = R.id.lblMessage;
    public static final int lblPassword = R.id.lblPassword;
    public static final int lblSub = R.id.lblSub;
    public static final int lblTitle = R.id.lblTitle;
    public static final int lblVal_LastQuery = R.id.lblVal_LastQuery;
    public static final int lbl_Connect = R.id.lbl_Connect;
    public static final int lbl_Copyright = R.id.lbl_Copyright;
    public static final int lbl_Extra = R.id.lbl_Extra;
    public static final int lbl_Mode = R.id.lbl_Mode;
    public static final int numPadView = R.id.numPadView;
    public static final int panelContent = R.id.panelContent;
    public static final int rootDrawer = R.id.rootDrawer;
    public static final int statusView = R.id.statusView;
    public static final int txtLoginId = R.id.txtLoginId;
    public static final int txtPassword = R.id.txtPassword;
    public static final int viewBG = R.id.viewBG;
    public static final int viewBottom = R.id.viewBottom;
    public static final int viewButtons = R.id.viewButtons;
    public static final int viewCopyright = R.id.viewCopyright;
    public static final int viewMarketSel = R.id.viewMarketSel;
    public static final int viewPortfolio = R.id.viewPortfolio;
    public static final int viewScroll = R.id.viewScroll;
    public static final int viewSep = R.id.viewSep;
    public static final int viewSlideMenu = R.id.viewSlideMenu;
    public static final int viewSnap = R.id.viewSnap;
    public static final int viewTop = R.id.viewTop;
    public static final int viewTopMenu = R.id.viewTopMenu;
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
    public static final int viewTable = R.id.viewTable;
    public static final int lbl_Empty = R.id.lbl_Empty;
    public static final int lblCap_Code = R.id.lblCap_Code;
    public static final int lblVal_Name = R.id.lblVal_Name;
    public static final int lblVal_Market = R.id.lblVal_Market;
}
