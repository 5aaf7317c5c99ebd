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
    public static final int uc_pair_data_view = R.layout.uc_pair_data_view;
    public static final int uc_pair_data_cell = R.layout.uc_pair_data_cell;
    public static final int uc_pricebox_view = R.layout.uc_pricebox_view;
    public static final int uc_mx_pricebox_view = R.layout.uc_mx_pricebox_view;
    public static final int uc_quote_basic_view = R.layout.uc_quote_basic_view;
    public static final int uc_mx_quote_basic_view = R.layout.uc_mx_quote_basic_view;
    public static final int uc_fundflow_bar_view = R.layout.uc_fundflow_bar_view;
    public static final int uc_broker_code_view = R.layout.uc_broker_code_view;
    public static final int uc_broker_code_cell = R.layout.uc_broker_code_cell;
    public static final int uc_index_price_chg_view = R.layout.uc_index_price_chg_view;
    public static final int uc_index_price_chg_pd_view = R.layout.uc_index_price_chg_pd_view;
    public static final int uc_index_turnover_view = R.layout.uc_index_turnover_view;
    public static final int uc_infobar_share_a_view = R.layout.uc_infobar_share_a_view;
    public static final int uc_ic_price_chg_view = R.layout.uc_ic_price_chg_view;
    public static final int uc_index_price_chg_mini_view = R.layout.uc_index_price_chg_mini_view;
    public static final int uc_index_price_chg_pd_mini_view = R.layout.uc_index_price_chg_pd_mini_view;
    public static final int uc_index_turnover_mini_view = R.layout.uc_index_turnover_mini_view;
    public static final int uc_infobar_share_a_mini_view = R.layout.uc_infobar_share_a_mini_view;
    public static final int mx_warrant_view_ctrl = R.layout.mx_warrant_view_ctrl;
    public static final int tc_setting_quote_meter_view_ctrl = R.layout.tc_setting_quote_meter_view_ctrl;
    public static final int quote_page_view = R.layout.quote_page_view;
    public static final int ticket_view_ctrl = R.layout.ticket_view_ctrl;
    public static final int ticket_trade_view_ctrl = R.layout.ticket_trade_view_ctrl;
    public static final int ticket_derivatives_simple_in_vc = R.layout.ticket_derivatives_simple_in_vc;
    public static final int ticket_confirm_view_ctrl = R.layout.ticket_confirm_view_ctrl;
    public static final int ticket_confirm_row_ctrl = R.layout.ticket_confirm_row_ctrl;
    public static final int clientinfo_view_ctrl = R.layout.clientinfo_view_ctrl;
    public static final int change_password_panel = R.layout.change_password_panel;
}
