/*
 * Builds user-facing dialogs from localized strings and posts them to the UI thread of
 * AppContext.currentActivity; when no activity is current, the request is dropped. Plain messages
 * go through showMessage or showOkCancel, which blank a missing title or message, convert the
 * message with NumberParser for Simplified Chinese and post a MessageTask. Button menus go through
 * showDialog, which posts a ShowDialogTask that replaces currentDialog. buildMessage, formatSymbol
 * and formatOrderRef assemble the text pieces. showInDialog keeps a single ContentDialog in
 * loadingDialog and rebuilds it when the current activity changes.
 */
package app.ui4;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import a3.ClickAction;
import app.animation.ContentDialog;
import config.AppConfig;
import core.AppContext;
import ui.resources.StringRes;
import app.format.UiUtils;
import app.format.ValueFormatter;
import lang.Language;
import model.Market;
import app.strings.TextBuilder;
import text.NumberParser;
import util.StringUtils;
import l3.BaseView;
import app.widget.ActionPanel;
import app.widget.DialogButton;
import app.widget.OptionDialog;

import java.util.Locale;

public final class DialogHelper {
    public static ActionPanel actionPanel;
    public static final AppConfig config = AppConfig.getInstance();
    /**
     * The option dialog last built by ShowDialogTask. A new menu dismisses this one first if it is
     * still showing.
     */
    public static OptionDialog currentDialog;
    public static DialogHelper instance;
    /**
     * Content dialog reused by showInDialog; it stays bound to the activity it was created with.
     */
    public static ContentDialog loadingDialog;

    /**
     * Returns the same lazily created instance on every call; ShowDialogTask attaches it to each
     * new option dialog.
     */
    public static synchronized DialogHelper getInstance() {
        DialogHelper dialogHelper;
        synchronized (DialogHelper.class) {
            if (instance == null) {
                instance = new DialogHelper();
            }
            dialogHelper = instance;
        }
        return dialogHelper;
    }

    /**
     * Appends " (code)" when code is non-empty. showFailure matters only when message and code are
     * both empty: true gives the generic action-failure text, false gives "". Example: code "E12"
     * with message "Rejected" gives "Rejected (E12)", and an empty code gives just "Rejected".
     */
    public static String buildMessage(String code, String message, boolean showFailure) {
        StringBuilder sb = new StringBuilder();
        boolean hasCode = !StringUtils.isEmpty(code);
        if (StringUtils.isEmpty(message) && !hasCode) {
            message = showFailure ? UiUtils.getString(StringRes.MSG_ACTION_FAIL) : "";
        }
        return TextBuilder.concat(sb, message, hasCode ? String.format(Locale.US, " (%s)", code) : "");
    }

    /**
     * Empty button texts fall back to the localized OK and Cancel labels, and Cancel is passed as
     * the first button. The message is converted before buildMessage, so the code suffix and the
     * failure fallback text are not converted.
     */
    public static void showConfirm(String title, String message, String code, boolean showFailure, String cancelText, String okText, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        String okLabel = StringUtils.isEmpty(okText) ? UiUtils.getString(StringRes.BTN_OK) : okText;
        String cancelLabel = StringUtils.isEmpty(cancelText) ? UiUtils.getString(StringRes.BTN_CANCEL) : cancelText;
        if (StringUtils.isEmpty(title)) {
            title = "";
        }
        if (StringUtils.isEmpty(message)) {
            message = "";
        }
        if (config.language == Language.SimplifiedChinese) {
            message = NumberParser.convert(message);
        }
        showDialog(title, buildMessage(code, message, showFailure), new DialogButton(cancelLabel, 0, cancelListener), new DialogButton(okLabel, 0, okListener), null, null);
    }

    /**
     * With no client name, a generic label becomes the title. Logout gets style 1, the other
     * buttons get style 0, and Back has no action.
     */
    public static void showAccountMenu(String clientName, String message, ClickAction changePasswordAction, ClickAction logoutAction) {
        if (StringUtils.isEmpty(clientName)) {
            clientName = UiUtils.getString(StringRes.LBL_CLIENT_NAME);
        }
        String changePasswordLabel = UiUtils.getString(StringRes.LBL_CHG_PW);
        String logoutLabel = UiUtils.getString(StringRes.LBL_LOGOUT);
        showDialog(clientName, message, new DialogButton(changePasswordLabel, 0, changePasswordAction), new DialogButton(logoutLabel, 1, logoutAction), new DialogButton(UiUtils.getString(StringRes.BTN_BACK), 0, (ClickAction) null), null);
    }

    /**
     * The order-reference line, if any, comes before the error text. Because showFailure is false,
     * an empty code and message leave only that line.
     */
    public static void showCancelError(String orderNo, String code, String message) {
        showMessage(UiUtils.getString(StringRes.MSG_CANCEL_ORDER_ERROR), formatOrderRef(orderNo) + buildMessage(code, message, false));
    }

    /**
     * Body is the success text plus CRLF, then "label: " and the reference number, or "-" when it
     * is empty, plus CRLF.
     */
    public static void showCashTransferSuccess(String refNo) {
        String title = UiUtils.getString(StringRes.TT_CASH_TRANSFER);
        StringBuilder sb = new StringBuilder();
        Locale locale = Locale.US;
        sb.append(String.format(locale, "%s\r\n", UiUtils.getString(StringRes.MSG_CASH_TRAN_SUCCESS)));
        sb.append(String.format(locale, "%s: ", UiUtils.getString(StringRes.LBL_REF_NO)));
        sb.append(String.format(locale, "%s\r\n", StringUtils.isEmpty(refNo) ? "-" : refNo));
        showMessage(title, sb.toString());
    }

    /**
     * Same as showConfirm but with fixed labels and no code suffix. Cancel has no action.
     */
    public static void showConfirmWithListener(String title, String message, View.OnClickListener onClickListener) {
        String okLabel = UiUtils.getString(StringRes.BTN_OK);
        String cancelLabel = UiUtils.getString(StringRes.BTN_CANCEL);
        if (StringUtils.isEmpty(title)) {
            title = "";
        }
        if (StringUtils.isEmpty(message)) {
            message = "";
        }
        if (config.language == Language.SimplifiedChinese) {
            message = NumberParser.convert(message);
        }
        showDialog(title, message, new DialogButton(cancelLabel, 0, (ClickAction) null), new DialogButton(okLabel, 0, onClickListener), null, null);
    }

    /**
     * Buttons are added in the order given, and null ones are skipped by ShowDialogTask, so
     * callers can leave gaps. Building happens later on the UI thread.
     */
    public static void showDialog(String title, String message, DialogButton firstButton, DialogButton secondButton, DialogButton thirdButton, DialogButton fourthButton) {
        ShowDialogTask showDialogTask = new ShowDialogTask(title, message, firstButton, secondButton, thirdButton, fourthButton);
        Activity activity = AppContext.currentActivity;
        if (activity != null) {
            activity.runOnUiThread(showDialogTask);
        }
    }

    /**
     * Shows with an empty title. An empty code and message give an empty body because showFailure
     * is false.
     */
    public static void showErrorMessage(String code, String message) {
        showMessage("", buildMessage(code, message, false));
    }

    /**
     * The content dialog is created with the activity that is current at that moment, and reused
     * while that activity stays current. A null view only creates the dialog.
     */
    public static void showInDialog(BaseView baseView) {
        // Rebuilds when no dialog exists, or when an activity is current and differs from the
        // owner. A null current activity keeps the old dialog.
        if (loadingDialog == null || (AppContext.currentActivity != null
                && loadingDialog.getOwnerActivity() != AppContext.currentActivity)) {
            ContentDialog contentDialog = new ContentDialog(AppContext.currentActivity);
            contentDialog.setOwnerActivity(AppContext.currentActivity);
            contentDialog.container = null;
            contentDialog.contentView = null;
            loadingDialog = contentDialog;
        }
        // A null view fails instanceof, so the call then only makes sure the dialog exists.
        if (baseView instanceof BaseView) {
            Dialog dialog = loadingDialog;
            if (dialog != null) {
                baseView.hostDialog = dialog;
                // Calls show only when the dialog is not already visible, so repeated calls don't
                // show it again.
                if (!dialog.isShowing()) {
                    baseView.hostDialog.show();
                }
            }
            ContentDialog contentDialog = loadingDialog;
            ViewGroup container = contentDialog.container;
            if (container != null) {
                // Clearing the old child first leaves the container holding only the newest view.
                container.removeAllViews();
            }
            contentDialog.contentView = baseView;
            // If the container does not exist yet, the view is only recorded in contentView and
            // not added.
            ViewGroup newContainer = contentDialog.container;
            if (newContainer != null) {
                newContainer.addView(baseView);
            }
        }
    }

    /**
     * An empty message shows nothing at all, where showMessage would open an empty dialog.
     */
    public static void showInfo(String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        showMessage("", message);
    }

    public static void showInvalidSymbol(String symbol) {
        String formattedSymbol = formatSymbol(symbol);
        showMessage(UiUtils.getString(StringRes.MSG_INVALID_SYMBOL), formattedSymbol);
    }

    /**
     * Single OK button. MessageTask gets null listeners and a null cancel label.
     */
    public static void showMessage(String title, String message) {
        String okLabel = UiUtils.getString(StringRes.BTN_OK);
        if (StringUtils.isEmpty(title)) {
            title = "";
        }
        if (StringUtils.isEmpty(message)) {
            message = "";
        }
        if (config.language == Language.SimplifiedChinese) {
            message = NumberParser.convert(message);
        }
        MessageTask messageTask = new MessageTask(null, null, title, message, okLabel, null);
        Activity activity = AppContext.currentActivity;
        if (activity != null) {
            activity.runOnUiThread(messageTask);
        }
    }

    public static void showMessageWithTitle(String title, String code, String message, boolean showFailure) {
        showMessage(title, buildMessage(code, message, showFailure));
    }

    /**
     * With totalCount above 1, the title gets a total suffix. If all orders succeeded it reads
     * "<sent or success> (Total: n)"; otherwise "<sent or partially-success> (Total: s/n)", e.g. 3
     * total and 2 successes, not sent, gives "partially-success (Total: 2/3)". Otherwise the sent
     * text replaces the success title when isSent is true. isSent is unboxed on every path, so it
     * must not be null.
     */
    public static void showNewOrderResult(String orderNo, int totalCount, int successCount, Boolean isSent) {
        String title = UiUtils.getString(StringRes.MSG_NEW_ORDER_SUCCESS);
        String totalLabel = UiUtils.getString(StringRes.LBL_TOTAL);
        if (totalCount != Integer.MIN_VALUE && totalCount > 1) {
            title = totalCount == successCount ? String.format(Locale.US, "%s (%s: %d)", isSent.booleanValue() ? UiUtils.getString(StringRes.MSG_NEW_ORDER_SENT) : title, totalLabel, Integer.valueOf(totalCount)) : String.format(Locale.US, "%s (%s: %d/%d)", UiUtils.getString(isSent.booleanValue() ? StringRes.MSG_NEW_ORDER_SENT : StringRes.MSG_NEW_ORDER_PARTIALLY_SUCCESS), totalLabel, Integer.valueOf(successCount), Integer.valueOf(totalCount));
        } else if (isSent.booleanValue()) {
            title = UiUtils.getString(StringRes.MSG_NEW_ORDER_SENT);
        }
        showMessage(title, formatOrderRef(orderNo));
    }

    /**
     * The same listener is passed for both buttons, so it receives the OK and Cancel clicks alike.
     */
    public static void showOkCancel(String title, String message, DialogInterface.OnClickListener onClickListener) {
        String okLabel = UiUtils.getString(StringRes.BTN_OK);
        String cancelLabel = UiUtils.getString(StringRes.BTN_CANCEL);
        if (StringUtils.isEmpty(title)) {
            title = "";
        }
        if (StringUtils.isEmpty(message)) {
            message = "";
        }
        if (config.language == Language.SimplifiedChinese) {
            message = NumberParser.convert(message);
        }
        MessageTask messageTask = new MessageTask(onClickListener, onClickListener, title, message, okLabel, cancelLabel);
        Activity activity = AppContext.currentActivity;
        if (activity != null) {
            activity.runOnUiThread(messageTask);
        }
    }

    /**
     * Only actions with a listener get a button, and Cancel gets style 1. With amend or cancel
     * present the order is Details, Amend, Cancel, Back, nulls skipped, e.g. amend and cancel with
     * no details gives Amend, Cancel, Back. Otherwise it is Back then Details.
     */
    public static void showOrderMenu(String message, View.OnClickListener amendListener, View.OnClickListener cancelListener, View.OnClickListener detailsListener) {
        String title = UiUtils.getString(StringRes.BTN_ORDERBOOK);
        String detailsLabel = UiUtils.getString(StringRes.TT_ORDER_DETAILS);
        String amendLabel = UiUtils.getString(StringRes.TT_AMEND_ORDER);
        String cancelLabel = UiUtils.getString(StringRes.TT_CANCEL_ORDER);
        String backLabel = UiUtils.getString(StringRes.BTN_BACK);
        DialogButton lastButton = null;
        DialogButton detailsButton = detailsListener != null ? new DialogButton(detailsLabel, 0, detailsListener) : null;
        DialogButton amendButton = amendListener != null ? new DialogButton(amendLabel, 0, amendListener) : null;
        DialogButton cancelButton = cancelListener != null ? new DialogButton(cancelLabel, 1, cancelListener) : null;
        DialogButton firstButton = new DialogButton(backLabel, 0, (ClickAction) null);
        // Without amend/cancel actions the back button comes first; otherwise it moves to the end
        if (amendButton == null && cancelButton == null) {
            cancelButton = null;
            amendButton = detailsButton;
        } else {
            lastButton = firstButton;
            firstButton = detailsButton;
        }
        showDialog(title, message, firstButton, amendButton, cancelButton, lastButton);
    }

    public static void showQuoteExists(String symbol) {
        String formattedSymbol = formatSymbol(symbol);
        showMessage(UiUtils.getString(StringRes.MSG_MY_QUOTE_EXIST), formattedSymbol);
    }

    public static void showQuoteFull() {
        showInfo(UiUtils.getString(StringRes.MSG_MY_QUOTE_FULL));
    }

    public static void showQuoteSaved(String symbol) {
        String formattedSymbol = formatSymbol(symbol);
        showMessage(UiUtils.getString(StringRes.MSG_MY_QUOTE_SAVED), formattedSymbol);
    }

    /**
     * Outside the HK market, returns the symbol unchanged, or "" if it is empty. In HK the code
     * may be padded via formatSymbolCode(code, 2), and a non-empty market label is appended as "
     * (label)". The market is derived from the original symbol, not the padded code.
     */
    public static String formatSymbol(String symbol) {
        String code = StringUtils.isEmpty(symbol) ? "" : symbol;
        String marketLabel = "";
        AppConfig appConfig = config;
        if (appConfig.market == Market.HK) {
            if (appConfig.padSymbolCode) {
                code = UiUtils.formatSymbolCode(code, 2);
            }
            marketLabel = ValueFormatter.getMarketLabel(UiUtils.marketOf(symbol), true);
            if (!StringUtils.isEmpty(marketLabel)) {
                marketLabel = String.format(Locale.US, " (%s)", marketLabel);
            }
        }
        return String.format(Locale.US, "%s%s", code, marketLabel);
    }

    /**
     * Returns "" for an empty order number, so callers can prepend it without checking. Otherwise
     * it returns "label: orderNo" plus CRLF.
     */
    public static String formatOrderRef(String orderNo) {
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(orderNo)) {
            sb.append(String.format(Locale.US, "%s: ", UiUtils.getString(StringRes.LBL_ORN)));
            sb.append(String.format(Locale.US, "%s\r\n", StringUtils.isEmpty(orderNo) ? "-" : orderNo));
        }
        return sb.toString();
    }

    /**
     * Same layout as showCancelError, under the amend-error title.
     */
    public static void showAmendError(String orderNo, String code, String message) {
        showMessage(UiUtils.getString(StringRes.MSG_AMEND_ORDER_ERROR), formatOrderRef(orderNo) + buildMessage(code, message, false));
    }
}
