/*
 * Keeps the title passed to setTitle and builds the whole view in onCreate from the public fields
 * set before the dialog is first shown: the title, the message and the list of DialogButton items.
 * Each item becomes a borderless button coloured by its kind. A tap runs the item's listener, if
 * it has one, then dismisses the dialog.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.UiUtils;
import app.ui4.DialogHelper;

import java.util.ArrayList;

import ui.resources.ColorRes;
import ui.resources.LayoutRes;
import ui.resources.ViewIds;

/**
 * A dialog with a title, a message and up to four buttons in a row; a tapped button runs its
 * action and closes the dialog.
 */
public final class OptionDialog extends Dialog {
    public ArrayList<DialogButton> buttons = new ArrayList<>();
    public String detail = "";
    public String message = "";
    public TextView messageView;
    public DialogHelper helper;
    private CharSequence title;

    public OptionDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stored because the layout's own title label is filled in onCreate, which may run after
        // this call.
        this.title = title;
        super.setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.option_dialog);
        findViewById(ViewIds.viewBG).setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_DIALOG_DEF));
        TextView titleView = findViewById(ViewIds.lblTitle);
        titleView.setText(title);
        titleView.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_DEF));
        // messageView is kept in a field so the text can be changed after creation; changing
        // message after onCreate does not update the view.
        messageView = findViewById(ViewIds.lblMessage);
        messageView.setText(message);
        messageView.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_DEF));
        LinearLayout row = findViewById(ViewIds.viewButtons);
        // More than two choices stack, so each label keeps one line.
        boolean stacked = buttons.size() > 2;
        row.setOrientation(stacked ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        for (DialogButton item : buttons) {
            Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
            button.setText(item.label);
            // Kind 1 gets the danger colour, and any other kind gets the default colour.
            button.setTextColor(UiUtils.getColor(item.kind == 1 ? ColorRes.FGCOLOR_DIALOG_BTN_DANGER : ColorRes.FGCOLOR_DIALOG_BTN_DEF));
            // The listener runs before dismiss, so the dialog is still showing while it runs. A
            // null listener only closes the dialog.
            button.setOnClickListener(v -> {
                if (item.listener != null) {
                    item.listener.onClick(v);
                }
                dismiss();
            });
            // With three or more buttons each one fills the width of a column. With one or two
            // buttons they get zero width and weight 1, so they share the row equally.
            row.addView(button, stacked ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
