package androidx.activity;

import java.util.ArrayList;

import ui.mainmenu.MainMenuFragment;

/**
 * The app's main-thread tasks that carry a list and an index, by kind: 7 sets the main page's
 * market titles and the market selected.
 */
public final class m_2 implements Runnable {
    public final Object target;
    public final ArrayList<String> list;
    public final int index;
    public final int kind;

    public m_2(Object target, ArrayList<String> list, int index, int kind) {
        this.target = target;
        this.list = list;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 7) {
            MainMenuFragment mf = (MainMenuFragment) target;
            if (mf.views.viewMarketSel != null) {
                mf.views.viewMarketSel.setItems(list, index);
            }
        }
    }
}
