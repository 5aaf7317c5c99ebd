package app.tortavo;

import androidx.viewpager2.widget.ViewPager2;

/**
 * The tabs TabClickListener switches: a pager whose page 0 is the executions panel and page 1 the
 * second list; refresh lists the executions again. No screen of the app creates it yet (the order
 * details switch their tabs in one table).
 */
public class OrderTabs {
    public static final class TabPanel {
        public ViewPager2 pager;
    }

    public final TabPanel tabPanel = new TabPanel();
    public TortaVoPanel execPanel;

    public void refresh() {
        execPanel.refreshOrders();
    }
}
