/*
 * Routes clicks from the chart screen's controls back to its host, with the action code choosing
 * the handler. Indicator, timeframe and range actions forward the clicked view to the host. Action
 * 6 pushes the host's chart settings into the chart view and shows the settings dialog. Action 5
 * selects the current quote's symbol, and action 4 adds the quote's code to the payee panel.
 */
package app.ui.update;

import android.view.View;
import android.widget.Button;

import app.ui4.DialogHelper;

import app.format.UiUtils;

import types.OrderLocation;

final public class ButtonClickHandler implements View.OnClickListener {
    final public int action;
    final public ChartFragment host;

    public ButtonClickHandler(ChartFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch(action) {
            // Actions 8 through 11 go to onIndicatorClick, and action 7 has its own case with the
            // same call.
            case 9:
            case 11:
            case 10:
            case 8:
                {
                    ChartFragment.onIndicatorClick(host, view);
                    break;
                }
            case 6:
                {
                    // Both the chart view and the settings dialog must exist, or the click is
                    // ignored.
                    if (host.chartView == null || host.settingsDialog == null)
                        return;
                    // Type, day range, RSI period and the three moving-average lengths are copied
                    // from the host before refresh, so the chart redraws with the host's current
                    // settings.
                    host.chartView.setType(host.chartType);
                    host.chartView.setDayRange(host.dayRange);
                    host.chartView.setRSI(host.rsiPeriod);
                    host.chartView.fastMa = host.fastMa;
                    host.chartView.slowMa = host.slowMa;
                    host.chartView.signalMa = host.signalMa;
                    host.chartView.refresh();
                    host.chartView.refresh();
                    host.settingsDialog.show();
                    break;
                }
            case 2:
            case 3:
                {
                    host.onRangeClick(view);
                    break;
                }
            case 5:
                {
                    // Only clicks on a Button are acted on. With no quote, code_ stays null and is
                    // still passed to isValidCode before anything is selected.
                    if (!(view instanceof Button))
                        return;
                    String code_ = null;
                    if (host.quote != null)
                        code_ = host.quote.symbolName;
                    if (!UiUtils.isValidCode(code_))
                        return;
                    host.selectedCode = code_;
                    host.selectCode(code_, 2);
                    break;
                }
            case 4:
                {
                    if (host.payeePanel == null || host.quote == null)
                        return;
                    String code_ = host.quote.code;
                    // Normalizing first means the duplicate, validity and capacity checks and the
                    // add all use the same form of the code.
                    String normCode_ = UiUtils.normalizeCode(code_, OrderLocation.None, 2);
                    // The checks run in this order, and each one shows its own dialog and stops:
                    // already present, invalid symbol, panel full. Only a code that passes all
                    // three is added, redrawn and confirmed.
                    if (host.payeePanel.contains(normCode_)) {
                        DialogHelper.showQuoteExists(normCode_);
                        return;
                    }
                    if (!UiUtils.isValidSymbol(normCode_)) {
                        DialogHelper.showInvalidSymbol(normCode_);
                        return;
                    }
                    if (host.payeePanel.isFull()) {
                        DialogHelper.showQuoteFull();
                        return;
                    }
                    host.payeePanel.add(normCode_);
                    host.showPayee(host.payeePanel);
                    DialogHelper.showQuoteSaved(normCode_);
                    break;
                }
            case 7:
                {
                    ChartFragment.onIndicatorClick(host, view);
                    break;
                }
            // Unknown action codes fall back to a timeframe click.
            case 0:
            case 1:
            default:
                {
                    ChartFragment.onTimeframeClick(host, view);
                    break;
                }
        }
    }
}
