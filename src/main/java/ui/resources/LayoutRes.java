package ui.resources;

import app.R;

// Layout resource ids referenced by the code
public abstract class LayoutRes {
    public static final int splash_base_activity = R.layout.splash_base_activity;
    public static final int welcome_view_ctrl = R.layout.welcome_view_ctrl;
    public static final int base_panel = R.layout.base_panel;
    public static final int login_panel = R.layout.login_panel;
    public static final int mx_main_comp_ctrl = R.layout.mx_main_comp_ctrl;
    public static final int option_dialog = R.layout.option_dialog;
    public static final int plain_fragment = R.layout.plain_fragment;
    public static final int root_base_activity = R.layout.root_base_activity;
    public static final int uc_account_dialog = R.layout.uc_account_dialog;
    public static final int uc_menu_view = R.layout.uc_menu_view;
    public static final int uc_mx_status_view = R.layout.uc_mx_status_view;
    public static final int uc_status_view = R.layout.uc_status_view;
    public static final int onetimepassword_view_ctrl = R.layout.onetimepassword_view_ctrl;
    public static final int watchlist_view = R.layout.watchlist_view;
    public static final int uc_stock_name_view = R.layout.uc_stock_name_view;
    public static final int stock_search_view = R.layout.stock_search_view;
    public static final int stock_search_row = R.layout.stock_search_row;
    public static final int profile_edit_view = R.layout.profile_edit_view;
    public static final int futures_hkex_view_ctrl = R.layout.futures_hkex_view_ctrl;
    public static final int futures_hkex_header_ctrl = R.layout.futures_hkex_header_ctrl;
    public static final int futures_hkex_row_ctrl = R.layout.futures_hkex_row_ctrl;
    public static final int index_list_view = R.layout.index_list_view;
    public static final int chart_view = R.layout.chart_view;
    public static final int chart_settings_view = R.layout.chart_settings_view;
}
