package app.trading;

import java.util.ArrayList;

import data.DataSource;
import enums.FunctionMode;
import enums.FunctionType;

/** The broker's feature switches from its system parameters. */
public final class FeatureSettings extends DataSource {
    private static final FeatureSettings instance = new FeatureSettings();
    /** The function keys that need a one-time password. */
    public static final ArrayList<String> otpFunctions = new ArrayList<>();
    public boolean mwaEnabled, dayTradeEnabled, stockTransferEnabled, fwLoanEnabled, needOtpOrders,
            hideSettlementT2, cashTranInternalEnabled, loanEnabled;

    public static FeatureSettings getInstance() {
        return instance;
    }

    public static String functionKey(FunctionType type, FunctionMode mode) {
        return type.name() + "." + mode.name();
    }

    /** Either loan module switch changed; no screen of the app follows them. */
    public void onLoanModuleChanged() {
    }
}
