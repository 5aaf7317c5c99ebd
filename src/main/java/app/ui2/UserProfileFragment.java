/*
 * Extends the base fragment's view with two tappable text rows: one opens the client info screen
 * from the app's fragment factory, and the other opens the equity account dialog.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

import app.format.UiUtils;
import app.format.ValueFormatter;
import base.PlainFragment;
import core.AppContext;
import types.AccountType;
import types.MarketType;
import types.MenuItem;
import types.ScreenId;
import ui.resources.ColorRes;
import ui.resources.ViewIds;

/**
 * The user profile screen (QuoteAction 41): its menu items by their labels (ValueFormatter.getMenuLabel).
 * User info opens the client info screen; Logout opens the account dialog (change password, log out).
 */
public final class UserProfileFragment extends PlainFragment {
    public UserProfileFragment(String title) {
        super(title);
    }

    @Override
    public View n1(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The base class's view must be a ViewGroup, since the rows are appended to it after
        // whatever it already holds.
        ViewGroup view = (ViewGroup) super.n1(inflater, parent, savedInstanceState);
        view.addView(item(view, ViewIds.row_UserInfo, MenuItem.Slot6, v -> showFragment(((AppContext) AppContext.instance)
                .fragmentFactory.create(ScreenId.ClientInfo, MarketType.None, true))));
        // hostActivity is cast to RootTCViewCtrl only when the row is tapped, so a host of another
        // type fails at that point rather than when the view is built.
        view.addView(item(view, ViewIds.row_Logout, MenuItem.Slot13, v -> AccountMenu.show((RootTCViewCtrl) hostActivity, AccountType.Equity)));
        return view;
    }

    private static TextView item(ViewGroup parent, int id, MenuItem item, View.OnClickListener action) {
        TextView row = new TextView(parent.getContext());
        row.setId(id);
        row.setText(ValueFormatter.getMenuLabel(item));
        row.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL));
        // The padding values are pixels, so the rows' spacing varies with screen density.
        row.setPadding(32, 24, 32, 24);
        row.setOnClickListener(action);
        return row;
    }
}
