/*
 * Gives the generated drawable ids the code uses their own constants, so screens read them from
 * one place instead of importing R.
 */
package ui.resources;

import app.R;

// DrawableIds
public abstract class DrawableIds {
    /**
     * These values are build-time resource ids, so they are only valid inside the running app:
     * they should not be stored, and they are not image data.
     */
    public static final int bg_dummy = R.drawable.bg_dummy;
    public static final int ic_transparent = R.drawable.ic_transparent;
    public static final int btn_table_buy = R.drawable.btn_table_buy;
    public static final int btn_table_exec = R.drawable.btn_table_exec;
    public static final int btn_ob_detail = R.drawable.btn_ob_detail;
    public static final int btn_ob_cancel = R.drawable.btn_ob_cancel;
    public static final int bg_btn_buy = R.drawable.bg_btn_buy;
    public static final int btn_buy = R.drawable.btn_buy;
    public static final int btn_sell = R.drawable.btn_sell;
    /**
     * These three ids name separate drawables; a screen shows one by setting it as a view
     * background.
     */
    public static final int bg_edit_text_white_round = R.drawable.bg_edit_text_white_round;
    public static final int bg_edit_text_white_round_red = R.drawable.bg_edit_text_white_round_red;
    public static final int bg_edit_text_white_round_highlight = R.drawable.bg_edit_text_white_round_highlight;
    public static final int btn_table_sell = R.drawable.btn_table_sell;
    public static final int ic_stocktrans = R.drawable.ic_stocktrans;
    public static final int btn_ob_amend = R.drawable.btn_ob_amend;
    public static final int app_top_logo_afe = R.drawable.app_top_logo_afe;
}
