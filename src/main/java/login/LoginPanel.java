/*
 * One login form serves three markets. v1 chooses the market from the listener's current
 * navigation, sets the title and subscribes to that market's session field. w1 unsubscribes. Login
 * only hands the credentials to AccountStore and does not wait for a result. The outcome arrives
 * as a settings change, which is posted to the UI thread as showStatus. statusField and status
 * must map each market to the same session, because one picks the field watched and the other the
 * value read.
 */
package login;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.format.UiUtils;
import app.ui4.AccountStore;
import base.BaseFragment;
import data.DataSource;
import types.AccountType;
import views.NavigationListener;
import types.QuoteField;
import types.SessionStatus;
import ui.resources.ColorRes;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

/**
 * The login form of one market: login id, password, Login and Cancel. The market is the one of
 * the login action that opened it (LoginEquity, LoginDerivatives, LoginStockOpts). Login hands the
 * credentials to the login flow and waits for the market's session field: once Connected, a panel
 * with autoClose closes; otherwise the error the login left is shown.
 */
public class LoginPanel extends BaseFragment implements View.OnClickListener {
    /**
     * Held as a Boolean; a null value behaves as false, because showStatus tests it with
     * Boolean.TRUE.equals.
     */
    public Boolean autoClose = Boolean.FALSE;
    public AccountType market = AccountType.Equity;
    public TextView titleLabel;
    public EditText loginIdField;
    public EditText passwordField;
    public TextView errorLabel;
    public Button loginButton;
    public Button cancelButton;

    /** The settings field of the market's login session. */
    public final QuoteField statusField() {
        // Equity, and any market type not listed, watches TradeReqStatus.
        switch (market) {
            case Derivatives:
                return QuoteField.G2FFConnStatus;
            case StockOpts:
                return QuoteField.G2SOFConnStatus;
            default:
                return QuoteField.TradeReqStatus;
        }
    }

    /**
     * Returns the session value read from settings for the same market that statusField chose the
     * field for.
     */
    public final SessionStatus status() {
        switch (market) {
            case Derivatives:
                return settings.derivativesStatus;
            case StockOpts:
                return settings.stockOptsStatus;
            default:
                return settings.equityStatus;
        }
    }

    @Override
    public View n1(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.login_panel, parent, false);
        layoutRefs.rootView = (ViewGroup) view;
        titleLabel = view.findViewById(ViewIds.lblTitle);
        loginIdField = view.findViewById(ViewIds.txtLoginId);
        passwordField = view.findViewById(ViewIds.txtPassword);
        // The login id is prefilled from the stored saved id, while the password always starts
        // empty.
        loginIdField.setText(data.ClientDataStore.getInstance().savedLoginId);
        errorLabel = view.findViewById(ViewIds.lblError);
        loginButton = view.findViewById(ViewIds.btnLogin);
        cancelButton = view.findViewById(ViewIds.btnCancel);
        // The password variation masks the typed characters.
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        loginButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void v1() {
        super.v1();
        if (listener == null && Z0() instanceof NavigationListener) {
            // The root keeps this panel: a close detached it, and showing it again attaches it again.
            listener = (NavigationListener) Z0();
        }
        if (listener != null) {
            // Any navigation other than the two named cases counts as Equity. With no listener,
            // market keeps its previous value, which starts as Equity.
            switch (listener.currentNavigation()) {
                case LoginDerivatives:
                    market = AccountType.Derivatives;
                    break;
                case LoginStockOpts:
                    market = AccountType.StockOpts;
                    break;
                default:
                    market = AccountType.Equity;
                    break;
            }
        }
        int title = market == AccountType.Derivatives ? StringRes.LBL_ACCOUNT_DERIVATIVES
                : market == AccountType.StockOpts ? StringRes.LBL_ACCOUNT_STOCKOPTS : StringRes.LBL_ACCOUNT_EQUITY;
        titleLabel.setText(UiUtils.getString(title));
        errorLabel.setText("");
        // Subscribing after market is chosen makes the panel watch the field of the market it now
        // shows.
        settings.addListener(this, statusField());
    }

    @Override
    public void w1() {
        super.w1();
        // Removing the listener when hidden stops showStatus from running against a panel no
        // longer on screen.
        settings.removeListener(this);
    }

    @Override
    public void applyLanguage(lang.Language lang) {
        ((TextView) layoutRefs.rootView.findViewById(ViewIds.lblLoginId)).setText(UiUtils.getString(StringRes.LBL_LOGIN_ID));
        ((TextView) layoutRefs.rootView.findViewById(ViewIds.lblPassword)).setText(UiUtils.getString(StringRes.LBL_PASSWORD));
        loginButton.setText(UiUtils.getString(StringRes.BTN_LOGIN));
        cancelButton.setText(UiUtils.getString(StringRes.BTN_CANCEL));
    }

    @Override
    public void applyTheme(types.Theme theme) {
        layoutRefs.rootView.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_APPLICATION));
        titleLabel.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL));
        errorLabel.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_DIALOG_BTN_DANGER));
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            errorLabel.setText("");
            // The result is not returned here; it comes back through onSettingChanged once the
            // session field changes.
            AccountStore.login(market, loginIdField.getText().toString(), passwordField.getText().toString());
        } else if (listener != null) {
            listener.onFragmentClosed(this);
        }
    }

    @Override
    public void onSettingChanged(DataSource source, QuoteField field) {
        // The change may be delivered off the UI thread, so the view work is posted there.
        UiUtils.runOnUi(this::showStatus);
    }

    /** Closes on Connected when autoClose is set; shows the login's error otherwise. */
    public final void showStatus() {
        if (J == null) {
            return;
        }
        // On Connected the entered credentials are recorded even when autoClose is off. The panel
        // itself closes only when autoClose is TRUE and a listener is set.
        if (status() == SessionStatus.Connected) {
            service.LoginStore.loggedIn(loginIdField.getText().toString(), passwordField.getText().toString());
            if (Boolean.TRUE.equals(autoClose) && listener != null) {
                listener.onFragmentClosed(this);
            }
        } else if (settings.loginError != null) {
            errorLabel.setText(settings.loginError);
        }
    }
}
