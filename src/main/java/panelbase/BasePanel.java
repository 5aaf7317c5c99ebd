package panelbase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.a_2;

import base.BaseFragment;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

import java.util.HashMap;

import types.MarketType;
import types.QuoteAction;
import types.ScreenId;
import ui.resources.LayoutRes;
import ui.resources.ViewIds;

/**
 * A panel that the root activity keeps beyond its back stack. Several actions open one panel:
 * setAction tells it which, and it shows that action's screen, which it keeps for the next time.
 */
public abstract class BasePanel extends BaseFragment {
    public RootTCViewCtrl controller;
    public QuoteAction action = QuoteAction.None;
    /** The screen shown for the action. */
    public BaseFragment content;
    public final HashMap<QuoteAction, BaseFragment> contents = new HashMap<>();

    /** The screen that the action opens in this panel. */
    protected abstract BaseFragment createContent(QuoteAction action);

    /** The factory's screen for the action, told to navigate through the root. */
    protected final BaseFragment screen(ScreenId screen, MarketType market) {
        return controller.app.fragmentFactory.create(screen, market, true);
    }

    public void setAction(QuoteAction action) {
        this.action = action;
        BaseFragment next = contents.get(action);
        if (next == null) {
            next = createContent(action);
            next.listener = controller;
            contents.put(action, next);
        }
        if (next != content) {
            content = next;
            if (J != null) {
                showContent();
            }
        }
    }

    private void showContent() {
        new a_2(Y0()).i(ViewIds.panelContent, content).e(false);
    }

    @Override
    public View n1(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.base_panel, parent, false);
        layoutRefs.rootView = (ViewGroup) view;
        return view;
    }

    @Override
    public void x1(View view, Bundle savedInstanceState) {
        super.x1(view, savedInstanceState);
        if (content != null) {
            showContent();
        }
    }

    @Override
    public void p1() {
        if (content != null) {
            new a_2(Y0()).h(content).e(false);
        }
        super.p1();
    }

    @Override
    public void refreshContent() {
        if (content != null) {
            content.refreshContent();
        }
    }
}
