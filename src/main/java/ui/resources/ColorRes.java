package ui.resources;

import app.R;

// Theme keys: colours, and the images (IMG_, DRAW_) drawn in the theme
public abstract class ColorRes {
    public static final int BGCOLOR_BTN_LOGIN = R.color.BGCOLOR_BTN_LOGIN;
    public static final int BGCOLOR_PANEL_H = R.color.BGCOLOR_PANEL_H;
    public static final int FGCOLOR_BTN_DEF = R.color.FGCOLOR_BTN_DEF;
    public static final int FGCOLOR_TEXT_VAL = R.color.FGCOLOR_TEXT_VAL;
    public static final int IMG_BG_WELCOME1 = R.drawable.img_bg_welcome1;
    public static final int IMG_BG_WELCOME2 = R.drawable.img_bg_welcome2;
    public static final int TC_DRAW_INDICATOR_LAYOUT_OVERLAY = R.drawable.tc_draw_indicator_layout_overlay;
}
