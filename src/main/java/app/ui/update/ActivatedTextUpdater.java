/*
 * Applies a fixed on/off pattern to five tab labels in the host's views. Each tab's text takes
 * activeColor or inactiveColor, and its activated flag follows the same boolean. The five flags
 * and two colors are captured at construction, so the runnable can be posted and later replays
 * exactly that state. A tab whose view is null is skipped, and the other tabs still update.
 */
package app.ui.update;

import android.widget.TextView;

import app.orders.history.TradeHistoryViews;

public final class ActivatedTextUpdater implements Runnable {
    public final ChartFragment host;
    public final boolean firstActive;
    public final int activeColor;
    public final int inactiveColor;
    public final boolean secondActive;
    public final boolean thirdActive;
    public final boolean fourthActive;
    public final boolean fifthActive;

    /**
     * The two colors sit between the first and second flags in the argument list, so callers pass
     * (host, first, activeColor, inactiveColor, second, third, fourth, fifth).
     */
    public ActivatedTextUpdater(ChartFragment host, boolean firstActive, int activeColor, int inactiveColor, boolean secondActive, boolean thirdActive, boolean fourthActive, boolean fifthActive) {
        this.host = host;
        this.firstActive = firstActive;
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
        this.secondActive = secondActive;
        this.thirdActive = thirdActive;
        this.fourthActive = fourthActive;
        this.fifthActive = fifthActive;
    }

    @Override
    public final void run() {
        // Views are read when run() executes, not at construction, so tabs created after the
        // runnable was posted are still updated.
        TradeHistoryViews tradeHistoryViews_ = host.views;
        TextView textView_ = tradeHistoryViews_.firstTab;
        if (textView_ != null) {
            // For example, firstActive true gives the first tab activeColor and sets it activated;
            // false gives inactiveColor and clears the flag.
            textView_.setTextColor(firstActive ? activeColor : inactiveColor);
            tradeHistoryViews_.firstTab.setActivated(firstActive);
        }
        TextView textView2_ = tradeHistoryViews_.secondTab;
        if (textView2_ != null) {
            textView2_.setTextColor(secondActive ? activeColor : inactiveColor);
            tradeHistoryViews_.secondTab.setActivated(secondActive);
        }
        TextView textView3_ = tradeHistoryViews_.thirdTab;
        if (textView3_ != null) {
            textView3_.setTextColor(thirdActive ? activeColor : inactiveColor);
            tradeHistoryViews_.thirdTab.setActivated(thirdActive);
        }
        TextView textView4_ = tradeHistoryViews_.fourthTab;
        if (textView4_ != null) {
            textView4_.setTextColor(fourthActive ? activeColor : inactiveColor);
            tradeHistoryViews_.fourthTab.setActivated(fourthActive);
        }
        TextView textView5_ = tradeHistoryViews_.fifthTab;
        if (textView5_ != null) {
            textView5_.setTextColor(fifthActive ? activeColor : inactiveColor);
            tradeHistoryViews_.fifthTab.setActivated(fifthActive);
        }
    }
}
