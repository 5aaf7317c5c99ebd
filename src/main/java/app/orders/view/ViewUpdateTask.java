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

/**
 * Runs one UI update chosen by tag. Each tag expects a target of one fixed type, so a mismatched
 * tag and target throws ClassCastException when run.
 */
public final class ViewUpdateTask implements Runnable {
    public final int tag;
    public final Object target;

    public ViewUpdateTask(int tag, Object target) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public final void run() {
        final TextView e31Field;
        // Visibility values are View constants: 0 is VISIBLE, 4 is INVISIBLE, 8 is GONE.
        switch (this.tag) {
            case 0: {
                OrderDetailsFragment fragment = (OrderDetailsFragment)this.target;
                OrderViewHolder views = fragment.views;
                TextView e29Field = views.execButton;
                boolean isAmendMode = false;
                if (e29Field != null) {
                    // text29 is disabled only in displayMode 1.
                    e29Field.setEnabled(fragment.displayMode != 1);
                }

                e31Field = views.instrButton;
                if (e31Field != null) {
                    isAmendMode = true;
                    // text32 is enabled in every displayMode except 2.
                    if (fragment.displayMode == 2) {
                        isAmendMode = false;
                    }

                    e31Field.setEnabled(isAmendMode);
                }

                View c1Field = views.queryButton;
                MarketType historicalMarket = MarketType.Historical;
                View fab;
                short i;
                if (c1Field != null) {
                    c1Field = views.queryButton;
                    // button1 is shown when displayMode is 2 or the market is Historical.
                    // isCompact overrides both and hides it. For example, displayMode 2 with
                    // isCompact true gives 8.
                    i = (short)(fragment.displayMode == 2 || fragment.marketType == historicalMarket ? 0 : 8);
                    fab = c1Field;
                    isAmendMode = fragment.isCompact;
                    if (isAmendMode) {
                        i = 8;
                    }

                    fab.setVisibility(i);
                }

                fab = views.refreshButton;
                if (fab != null) {
                    isAmendMode = true;
                    c1Field = fab;
                    // imageButton2 follows the same rule as button1, so the two always show or
                    // hide together.
                    if (fragment.displayMode != 2 && fragment.marketType != historicalMarket) {
                        isAmendMode = false;
                    }

                    i = (short)(isAmendMode ? 0 : 8);
                    fab = c1Field;
                    if (fragment.isCompact) {
                        i = 8;
                    }

                    fab.setVisibility(i);
                }

                return;
            }
            case 1: {
                // The panel's loading state is turned off.
                BaseFragment panel = (TypePanel)this.target;
                int flag = TypePanel.flag;
                panel.setLoading(false);
                return;
            }
            case 2: {
                TransferItem item = (TransferItem)this.target;
                // If the holder has no label yet, the text is dropped, not stored.
                e31Field = item.holder.label;
                if (e31Field != null) {
                    e31Field.setText(item.text);
                }

                return;
            }
            case 3: {
                TransferFragment fragment2 = (TransferFragment)this.target;
                OrderField fields = fragment2.views;
                TextView f1 = fields.titleLabel;
                // The four transfer fields are visible when compact. Otherwise they are INVISIBLE
                // rather than GONE, so they keep their space in the layout.
                if (f1 != null) {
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
                ticket.setRefreshing(false);
                return;
            }
            case 5: {
                ((CarouselLayoutManager)this.target).o0();
                return;
            }
            case 7: {
                y6.d_2 tracker = (y6.d_2)this.target;
                // c is cleared whichever branch follows. If neither condition holds, clearing it
                // is the only effect.
                tracker.c = false;
                SideSheetBehavior sheet = (SideSheetBehavior)tracker.e;
                u0.e_2 helper = sheet.i;
                if (helper != null && helper.g()) {
                    tracker.a(tracker.b);
                } else if (sheet.h == 2) {
                    sheet.r(tracker.b);
                }

                return;
            }
            case 8: {
                ((p7.d_2)this.target).t(true);
                return;
            }
            case 9: {
                p7.k_2 delegate = (p7.k_2)this.target;
                // The popup state is read once and used for both t and m, so the two always agree.
                boolean popupShowing = delegate.h.isPopupShowing();
                delegate.t(popupShowing);
                delegate.m = popupShowing;
                return;
            }
            // Tag 6 and every tag not listed land here, and the target must then be a
            // TextInputLayout.
            default: {
                ((TextInputLayout)this.target).i.requestLayout();
            }
        }
    }
}
