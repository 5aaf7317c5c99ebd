/*
 * Sets a fragment button's visibility once an animation finishes. The action code chosen at
 * construction decides which fragment class target is cast to and which of its buttons receives
 * value. Start, cancel and repeat events do nothing, so only the end event changes anything.
 */
package app.ui.update;

import android.animation.Animator;

import base.BaseFragment;

import app.ui.cashholding.CashHoldingPanel;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.orders.view.OrderDetailsFragment;

import price.PriceFragment;

import reports.ReportFragment;

import app.stock.ui.StockPanel;

public final class AnimationEndListener implements Animator.AnimatorListener {
    /**
     * Selects the branch in onAnimationEnd: 0 chart, 1 price, 2 stock, 3 cash holding, 4 report,
     * and anything else order details.
     */
    public final int action;
    public final BaseFragment target;
    /**
     * Passed unchanged to BaseFragment.setButtonVisibility as the button's new visibility.
     */
    public final int value;

    public AnimationEndListener(BaseFragment target, int value, int action) {
        this.action = action;
        this.target = target;
        this.value = value;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Each branch casts target without a check, so action and target must agree; pairing
        // action 1 with a ChartFragment throws ClassCastException when the animation ends.
        switch(action) {
            case 0:
                {
                    ChartFragment chartFragment_ = (ChartFragment) target;
                    CustImageButton imageBtn = (CustImageButton) chartFragment_.views.toolbarButton;
                    BaseFragment.setButtonVisibility(imageBtn, value);
                    break;
                }
            case 3:
                {
                    CashHoldingPanel cashHoldingPanel_ = (CashHoldingPanel) target;
                    CustImageButton imageBtn = (CustImageButton) cashHoldingPanel_.views.actionButton;
                    BaseFragment.setButtonVisibility(imageBtn, value);
                    break;
                }
            case 4:
                {
                    ReportFragment reportFragment_ = (ReportFragment) target;
                    BaseFragment.setButtonVisibility(reportFragment_.views.exportButton, value);
                    break;
                }
            case 2:
                {
                    StockPanel stockPanel_ = (StockPanel) target;
                    CustImageButton imageBtn = (CustImageButton) stockPanel_.views.sortButton;
                    BaseFragment.setButtonVisibility(imageBtn, value);
                    break;
                }
            case 1:
                {
                    PriceFragment priceFragment_ = (PriceFragment) target;
                    BaseFragment.setButtonVisibility(priceFragment_.views.refreshButton, value);
                    break;
                }
            // Every unlisted action, including negative ones, treats target as an order-details
            // fragment.
            default:
                {
                    OrderDetailsFragment orderDetailsFragment_ = (OrderDetailsFragment) target;
                    BaseFragment.setButtonVisibility(orderDetailsFragment_.views.drawerButton, value);
                }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
