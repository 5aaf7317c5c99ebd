package ui.resources;

import app.R;

// Layout resource ids referenced by the code
public abstract class LayoutRes {
    public static final int splash_base_activity = R.layout.splash_base_activity;
    public static final int welcome_view_ctrl = R.layout.welcome_view_ctrl;
    public static final int onetimepassword_view_ctrl = R.layout.onetimepassword_view_ctrl;
}
