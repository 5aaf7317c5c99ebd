/*
 * The change-password form is built and labelled in n1, and both buttons route to onClick. Confirm
 * checks the new password against its repeat locally and builds the request. It clears the error,
 * turns loading on and sends the request together with an AuthEvent. onMessage then waits for a
 * ChangeLoginPW reply: it turns loading off and either records success and closes, or shows the
 * server's text. Loading stays on until that matching reply arrives.
 */
package login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.format.RequestBuilder;
import app.format.UiUtils;
import base.BaseFragment;
import data.ClientDataStore;
import message.AccountMessage;
import message.Event;
import protocol.ActionKind;
import protocol.ResponseMessage;
import request.AuthEvent;
import types.ScreenId;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

/**
 * The change-password screen (ScreenId.ChangePassword): the current password and the new one
 * twice; Confirm sends the change (ChangeLoginPW, "US1") and the screen closes once the server
 * accepts it, else it shows the server's error.
 */
public class ChangePasswordPanel extends BaseFragment implements View.OnClickListener {
    public EditText oldField, newField, confirmField;
    public TextView errorLabel;
    /** Set once the server took the new password; the root tells it as the screen closes. */
    public boolean changed;

    public ChangePasswordPanel() {
        screenId = ScreenId.ChangePassword;
    }

    @Override
    public View n1(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.change_password_panel, parent, false);
        layoutRefs.rootView = (ViewGroup) view;
        ((TextView) view.findViewById(ViewIds.lblTitle)).setText(UiUtils.getString(StringRes.LBL_CHG_PW));
        oldField = view.findViewById(ViewIds.txtOldPwd);
        newField = view.findViewById(ViewIds.txtNewPwd);
        confirmField = view.findViewById(ViewIds.txtConfirmPwd);
        errorLabel = view.findViewById(ViewIds.lblError);
        oldField.setHint(UiUtils.getString(StringRes.LBL_OLD_PASSWORD));
        newField.setHint(UiUtils.getString(StringRes.LBL_NEW_PASSWORD));
        confirmField.setHint(UiUtils.getString(StringRes.LBL_CONFIRM_PASSWORD));
        TextView confirm = view.findViewById(ViewIds.btnConfirm);
        TextView cancel = view.findViewById(ViewIds.btnCancel);
        confirm.setText(UiUtils.getString(StringRes.BTN_CONFIRM));
        cancel.setText(UiUtils.getString(StringRes.BTN_CANCEL));
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any click other than Confirm, in practice Cancel, closes the screen without sending
        // anything. With no listener the click does nothing.
        if (v.getId() != ViewIds.btnConfirm) {
            if (listener != null) {
                listener.onFragmentClosed(this);
            }
            return;
        }
        String newPassword = newField.getText().toString();
        // The comparison is exact string equality, so "abc1" and "abc1 " count as a mismatch and
        // nothing is sent.
        if (!newPassword.equals(confirmField.getText().toString())) {
            errorLabel.setText(UiUtils.getString(StringRes.MSG_PASSWORD_NOT_MATCH));
            return;
        }
        ResponseMessage request = RequestBuilder.buildChangeLoginPasswordRequest(oldField.getText().toString(), newPassword);
        // A null request from the builder is treated as an empty password, and the form stays open
        // with that message.
        if (request == null) {
            errorLabel.setText(UiUtils.getString(StringRes.MSG_PASSWORD_EMPTY));
            return;
        }
        // The error from an earlier attempt is cleared only once the request is ready to go.
        errorLabel.setText("");
        // The event carries the login id and the new password and goes out with the request.
        AuthEvent event = new AuthEvent();
        event.loginId = ClientDataStore.getInstance().loginId;
        event.password = newPassword;
        setLoading(true);
        sendRequest(request, event);
    }

    @Override
    public void onMessage(Event event) {
        // The cast assumes every event delivered here is an AccountMessage. Replies of any other
        // kind return early and leave loading switched on.
        AccountMessage reply = (AccountMessage) event;
        if (reply.actionKind != ActionKind.ChangeLoginPW) {
            return;
        }
        setLoading(false);
        if (reply.success) {
            // The flag is set before the close call, so the listener can read it while it handles
            // the close.
            changed = true;
            if (listener != null) {
                listener.onFragmentClosed(this);
            }
        } else {
            errorLabel.setText(reply.errorMessage);
        }
    }
}
