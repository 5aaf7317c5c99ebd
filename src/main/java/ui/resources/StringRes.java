package ui.resources;

import app.R;

// String resource ids referenced by the code
public abstract class StringRes {
    public static final int LBL_COMPANY_NAME = R.string.LBL_COMPANY_NAME;
    public static final int LBL_NEXT = R.string.LBL_NEXT;
    public static final int LBL_SKIP = R.string.LBL_SKIP;
    public static final int LBL_START = R.string.LBL_START;
    public static final int LBL_WELCOME_C = R.string.LBL_WELCOME_C;
    public static final int LBL_WELCOME_T1 = R.string.LBL_WELCOME_T1;
    public static final int LBL_WELCOME_T2 = R.string.LBL_WELCOME_T2;
    public static final int LBL_COMPANY_CHARGES = R.string.LBL_COMPANY_CHARGES;
    public static final int LBL_SYSTEM_INFO = R.string.LBL_SYSTEM_INFO;
}
