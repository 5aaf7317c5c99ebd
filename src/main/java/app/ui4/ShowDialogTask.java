/*
 * A Runnable posted to the UI thread that does one of two jobs, chosen by its constructor. Mode 0
 * builds and shows an OptionDialog with up to four buttons and stores it in
 * DialogHelper.currentDialog. Mode 1 writes three value texts into a ChartPanel. The four Object
 * fields are shared slots whose types depend on the mode, and run casts them to match.
 */
package app.ui4;

import android.widget.TextView;

import app.chart.ChartPanel;
import app.chartview.ChartLayout;
import core.AppContext;
import app.format.StyleKind;
import app.widget.DialogButton;
import app.widget.OptionDialog;

import java.util.ArrayList;

public final class ShowDialogTask implements Runnable {
    /**
     * Set to 0 by the button constructor and 1 by the chart constructor. Any value other than 0
     * takes the chart path.
     */
    public final int mode;
    public final Object first;
    public final String title;
    public final Object second;
    public final String message;
    public final Object third;
    public final Object fourth;

    /**
     * Any of the buttons may be null; run skips nulls.
     */
    public ShowDialogTask(String title, String message, DialogButton one, DialogButton two, DialogButton three, DialogButton four) {
        this.mode = 0;
        this.title = title;
        this.message = message;
        this.first = one;
        this.second = two;
        this.third = three;
        this.fourth = four;
    }

    /**
     * Slot layout: first holds the panel, title the first value text, second its value, message
     * the top text, third bottomValue, fourth the bottom text.
     */
    public ShowDialogTask(ChartPanel panel, String title, Double value, String topText, Double bottomValue, String bottomText) {
        this.mode = 1;
        this.first = panel;
        this.title = title;
        this.second = value;
        this.message = topText;
        this.third = bottomValue;
        this.fourth = bottomText;
    }

    @Override
    public void run() {
        int currentMode = this.mode;
        if (currentMode == 0) {
            String dialogTitle = this.title;
            String dialogMessage = this.message;
            DialogButton firstButton = (DialogButton) this.first;
            DialogButton secondButton = (DialogButton) this.second;
            DialogButton thirdButton = (DialogButton) this.third;
            DialogButton fourthButton = (DialogButton) this.fourth;
            // The activity may be gone by the time the task runs; then no dialog is built.
            if (AppContext.currentActivity == null) {
                return;
            }
            // Dismisses a visible earlier dialog so the new one replaces it on screen.
            if (DialogHelper.currentDialog != null && DialogHelper.currentDialog.isShowing()) {
                DialogHelper.currentDialog.dismiss();
                DialogHelper.currentDialog = null;
            }
            OptionDialog newDialog = new OptionDialog(AppContext.currentActivity);
            newDialog.buttons = new ArrayList<>();
            newDialog.detail = "";
            newDialog.message = "";
            DialogHelper.currentDialog = newDialog;
            DialogHelper.currentDialog.setTitle(dialogTitle);
            OptionDialog optionDialog = DialogHelper.currentDialog;
            // A null message is stored as "", but messageView receives the original value.
            optionDialog.message = dialogMessage != null ? dialogMessage : "";
            TextView textView = optionDialog.messageView;
            if (textView != null) {
                textView.setText(dialogMessage);
            }
            OptionDialog targetDialog = DialogHelper.currentDialog;
            // Fixed order, so the position a caller passes decides where the button appears.
            DialogButton[] dialogButtons = new DialogButton[]{firstButton, secondButton, thirdButton, fourthButton};
            synchronized (targetDialog.buttons) {
                int index = 0;
                if (targetDialog.buttons.size() > 0) {
                    targetDialog.buttons.clear();
                }
                while (index < 4) {
                    DialogButton button = dialogButtons[index];
                    if (button != null) {
                        targetDialog.buttons.add(button);
                    }
                    index++;
                }
            }
            // Links the new dialog to the shared DialogHelper instance.
            DialogHelper.currentDialog.helper = DialogHelper.getInstance();
            // Any exception from show is printed and swallowed; currentDialog still refers to the
            // new dialog.
            try {
                DialogHelper.currentDialog.show();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        ChartPanel chartPanel = (ChartPanel) this.first;
        String valueText = this.title;
        Double value = (Double) this.second;
        String topText = this.message;
        Double bottomValue = (Double) this.third;
        String bottomText = (String) this.fourth;
        // The first line is styled against value and is the only call passing true. The second and
        // third lines are both styled against bottomValue.
        ChartLayout chartLayout = chartPanel.valueLayout;
        chartPanel.showValue(chartLayout.firstValueText, valueText, StyleKind.StylePrevUpDown, value, true);
        chartPanel.showValue(chartLayout.secondValueText, topText, StyleKind.StyleUpDown, bottomValue, false);
        chartPanel.showValue(chartLayout.thirdValueText, bottomText, StyleKind.StyleUpDown, bottomValue, false);
    }
}
