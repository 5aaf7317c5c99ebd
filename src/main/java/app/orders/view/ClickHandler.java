/*
 * Runs one of several actions on an OrderDetailsFragment when a view is clicked, chosen by the tag
 * fixed at construction. Tag 0 flips the market flag, tags 1 and 2 both pass the clicked view to
 * onTabClicked, and tag 3 or any other value requests data.
 */
package app.orders.view;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {
    public final int tag;
    public final OrderDetailsFragment owner;

    public ClickHandler(OrderDetailsFragment fragment, int tag) {
        this.tag = tag;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        OrderDetailsFragment fragment = this.owner;
        switch (this.tag) {
            case 0: {
                // The flag is flipped before setupExpandButton runs, so the button reflects the
                // new value.
                fragment.isHkMarket = fragment.isHkMarket ^ true;
                fragment.setupExpandButton();
                break;
            }
            case 1: {
                OrderDetailsFragment.onTabClicked(fragment, v);
                break;
            }
            case 2: {
                OrderDetailsFragment.onTabClicked(fragment, v);
                break;
            }
            case 3: {
                fragment.requestDataIfReady();
                break;
            }
            default: {
                fragment.requestDataIfReady();
            }
        }
    }
}
