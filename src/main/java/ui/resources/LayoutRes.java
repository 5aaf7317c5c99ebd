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
    public static final int mx_portfolio_view_ctrl = R.layout.mx_portfolio_view_ctrl;
    public static final int uc_cash_holding_view = R.layout.uc_cash_holding_view;
    public static final int uc_derivatives_cash_holding_view = R.layout.uc_derivatives_cash_holding_view;
    public static final int position_row = R.layout.position_row;
    public static final int position_header = R.layout.position_header;
    public static final int orderbook_row = R.layout.orderbook_row;
    public static final int orderbook_header = R.layout.orderbook_header;
    public static final int tradebook_view = R.layout.tradebook_view;
    public static final int tradebook_header = R.layout.tradebook_header;
    public static final int tradebook_row = R.layout.tradebook_row;
    public static final int mx_tradebook_header = R.layout.mx_tradebook_header;
    public static final int mx_tradebook_row = R.layout.mx_tradebook_row;
    public static final int ticket_view_ctrl = R.layout.ticket_view_ctrl;
    public static final int ticket_trade_view_ctrl = R.layout.ticket_trade_view_ctrl;
    public static final int ticket_derivatives_simple_in_vc = R.layout.ticket_derivatives_simple_in_vc;
    public static final int ticket_confirm_view_ctrl = R.layout.ticket_confirm_view_ctrl;
    public static final int ticket_confirm_row_ctrl = R.layout.ticket_confirm_row_ctrl;
    public static final int clientinfo_view_ctrl = R.layout.clientinfo_view_ctrl;
    public static final int change_password_panel = R.layout.change_password_panel;
}
