/*
 * Packages one deferred UI update as a Runnable. The tag chosen at construction selects the branch
 * that run takes, and target is cast to the type that branch expects, so pairing a tag with the
 * wrong object throws ClassCastException inside run. The branches set enabled or visibility state
 * on order detail buttons, end loading or refreshing indicators, copy text into a label, or call
 * one method on a material component. Tag 6, and any tag without its own case, goes to the default
 * branch, which calls requestLayout on a TextInputLayout's i.
 */
package app.orders.view;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import app.ticket.TradeFragment;
import app.transfer.TransferFragment;
import app.transfer.TransferItem;

import panel.TypePanel;

import binding.OrderField;

import types.MarketType;

import base.BaseFragment;

public final class ViewUpdateTask implements Runnable {
    public final int tag;
    public final Object target;

    public ViewUpdateTask(int tag, Object target) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public final void run() {
        final TextView textView;
        switch (this.tag) {
            case 0: {
                OrderDetailsFragment fragment = (OrderDetailsFragment)this.target;
                OrderViewHolder views = fragment.views;
                TextView execButton = views.execButton;
                // enabled is reused as scratch for each button below, and each branch assigns it
                // before reading it.
                boolean enabled = false;
                // A button whose view is null is skipped, so the holder may have only some of
                // these buttons bound.
                if (execButton != null) {
                    // The executions button is disabled only in displayMode 1.
                    execButton.setEnabled(fragment.displayMode != 1);
                }

                textView = views.instrButton;
                if (textView != null) {
                    enabled = true;
                    // The instructions button is enabled in every displayMode except 2.
                    if (fragment.displayMode == 2) {
                        enabled = false;
                    }

                    textView.setEnabled(enabled);
                }

                // Visibility 0 is View.VISIBLE and 8 is View.GONE, so a hidden button takes no
                // layout space.
                View button = views.queryButton;
                MarketType historicalMarket = MarketType.Historical;
                View view;
                short i;
                if (button != null) {
                    button = views.queryButton;
                    // The query button is shown when displayMode is 2 or the market is Historical.
                    // isCompact overrides both and hides it. For example, displayMode 2 with
                    // isCompact true gives 8.
                    i = (short)(fragment.displayMode == 2 || fragment.marketType == historicalMarket ? 0 : 8);
                    view = button;
                    enabled = fragment.isCompact;
                    if (enabled) {
                        i = 8;
                    }

                    view.setVisibility(i);
                }

                view = views.refreshButton;
                if (view != null) {
                    enabled = true;
                    button = view;
                    // The refresh button follows the same rule as the query button, so the two always show or
                    // hide together.
                    if (fragment.displayMode != 2 && fragment.marketType != historicalMarket) {
                        enabled = false;
                    }

                    // For example, displayMode 1 with a Historical market keeps enabled true and
                    // gives 0, unless isCompact turns it into 8.
                    i = (short)(enabled ? 0 : 8);
                    view = button;
                    if (fragment.isCompact) {
                        i = 8;
                    }

                    view.setVisibility(i);
                }

                return;
            }
            case 1: {
                // The panel is handled through its BaseFragment type, and only its loading state
                // is cleared.
                BaseFragment panel = (TypePanel)this.target;
                panel.setLoading(false);
                return;
            }
            case 2: {
                TransferItem item = (TransferItem)this.target;
                // If the item's label has no view, the text is not applied.
                textView = item.holder.label;
                if (textView != null) {
                    textView.setText(item.text);
                }

                return;
            }
            case 3: {
                TransferFragment fragment2 = (TransferFragment)this.target;
                OrderField fields = fragment2.views;
                TextView f1 = fields.titleLabel;
                if (f1 != null) {
                    // compact shows each of the four views with 0 (View.VISIBLE). Otherwise 4
                    // (View.INVISIBLE) hides them but keeps their space, unlike the 8 used in the
                    // first branch.
                    f1.setVisibility(fragment2.compact ? 0 : 4);
                }

                CustEditText f2 = fields.inputField;
                if (f2 != null) {
                    f2.setVisibility(fragment2.compact ? 0 : 4);
                }

                CustButton f3 = fields.actionButton;
                if (f3 != null) {
                    f3.setVisibility(fragment2.compact ? 0 : 4);
                }

                View divider = fields.divider;
                if (divider != null) {
                    divider.setVisibility(fragment2.compact ? 0 : 4);
                }

                return;
            }
            case 4: {
                TradeFragment ticket = (TradeFragment)this.target;
                int flag = TradeFragment.flag;
                // setRefreshing(false) is the only call made on the ticket.
                ticket.setRefreshing(false);
                return;
            }
            // Calls o0 on the carousel layout manager and does nothing else.
            case 5: {
                ((CarouselLayoutManager)this.target).o0();
                return;
            }
            case 7: {
                y6.d_2 tracker = (y6.d_2)this.target;
                // c is cleared before the branch below, so it ends false whichever way the branch
                // goes, including when neither call is made.
                tracker.c = false;
                SideSheetBehavior sheet = (SideSheetBehavior)tracker.e;
                u0.e_2 helper = sheet.i;
                // a(b) runs when the sheet's i is non-null and its g() returns true. Otherwise
                // r(b) runs only when the sheet's h equals 2, and when neither holds nothing more
                // happens.
                if (helper != null && helper.g()) {
                    tracker.a(tracker.b);
                } else if (sheet.h == 2) {
                    sheet.r(tracker.b);
                }

                return;
            }
            // Calls t(true) on the target.
            case 8: {
                ((p7.d_2)this.target).t(true);
                return;
            }
            case 9: {
                p7.k_2 delegate = (p7.k_2)this.target;
                // The popup state is read once, so the value passed to t and the value stored in m
                // always match.
                boolean popupShowing = delegate.h.isPopupShowing();
                delegate.t(popupShowing);
                delegate.m = popupShowing;
                return;
            }
            default: {
                ((TextInputLayout)this.target).i.requestLayout();
            }
        }
    }
}
