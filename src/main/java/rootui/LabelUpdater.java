package rootui;

import android.view.View;

import androidx.fragment.app.a_2;
import androidx.fragment.app.v_2;

import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

import java.util.ArrayList;

import types.QuoteAction;
import ui.resources.AnimRes;
import ui.resources.ViewIds;

/**
 * Posted by the root activity. The fragment form shows the fragment in frame_Main, sliding in
 * from the right, or from the left when it goes back (isPop). The menu form sets the bottom
 * menu's items and current item, and hides the menu when it has none (isGone).
 */
public final class LabelUpdater implements Runnable {
    public final RootTCViewCtrl root;
    public final v_2 fragment;
    public final boolean isPop;
    public final boolean isGone;
    public final ArrayList<QuoteAction> menus;
    public final QuoteAction current;

    public LabelUpdater(RootTCViewCtrl root, v_2 fragment, Boolean isPop, Boolean keepStack) {
        this.root = root;
        this.fragment = fragment;
        this.isPop = isPop;
        this.isGone = false;
        this.menus = null;
        this.current = null;
    }

    public LabelUpdater(RootTCViewCtrl root, Boolean isGone, ArrayList<QuoteAction> menus, QuoteAction current, int mode) {
        this.root = root;
        this.fragment = null;
        this.isPop = false;
        this.isGone = isGone;
        this.menus = menus;
        this.current = current;
    }

    /** The status form (kind 2 the amend screen, 3 the cancel screen): the order's status text, coloured by it. */
    public base.BaseFragment screen;
    public String text;
    public types.OrderStatus status;
    public int kind;

    public LabelUpdater(base.BaseFragment screen, String text, types.OrderStatus status, o2.Order order, int kind) {
        this(null, false, null, null, kind);
        this.screen = screen;
        this.text = text;
        this.status = status;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (screen != null) {
            android.widget.TextView label = kind == 2 ? ((app.order.amend.AmendOrderFragment) screen).views.statusValue
                    : ((app.order.amend.CancelOrderFragment) screen).views.lblValStatus;
            if (label != null) {
                label.setText(text);
                int s = status == null ? 0 : status.ordinal();
                label.setTextColor(app.format.UiUtils.getColor(s == 5 || (s >= 19 && s <= 23) ? ui.resources.ColorRes.FGCOLOR_DOWN
                        : s >= 2 && s <= 4 ? ui.resources.ColorRes.FGCOLOR_UP : ui.resources.ColorRes.FGCOLOR_TEXT_VAL));
            }
            return;
        }
        if (fragment != null) {
            a_2 transaction = new a_2(root.y_3.y());
            if (isPop) {
                transaction.j(AnimRes.slide_in_left, AnimRes.slide_out_right);
            } else {
                transaction.j(AnimRes.slide_in_right, AnimRes.slide_out_left);
            }
            transaction.c();
            transaction.i(ViewIds.frame_Main, fragment);
            transaction.e(false);
            return;
        }
        UCMenuView menu = (UCMenuView) root.viewHolder.menu;
        if (menu != null) {
            menu.setMenus(menus, current);
            menu.setVisibility(isGone ? View.GONE : View.VISIBLE);
        }
    }
}
