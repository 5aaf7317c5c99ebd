/*
 * Collects the main page's views in one object, so the code that builds the page can assign the
 * fields once and other code can read them. Nothing in this class assigns them, so each field
 * stays null until the page's setup code does.
 */
package ui.mainmenu;

import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/** The main page's views. */
public final class MainMenuViews {
    public TextView lblTitle;
    public ImageButton btnSearch;
    public RelativeLayout btnAdd;
    public RelativeLayout btnEdit;
    public TextView lblAdd;
    public TextView lblEdit;
    public ImageView imgIcon;
    public ViewGroup viewTop;
    public ViewGroup viewTopMenu;
    public ViewGroup viewBottom;
    public CompositeCtrl compCtrl;
    public PortfolioMiniView viewPortfolio;
    public UCTextSelectView viewMarketSel;
    public SwipeRefreshLayout dragToRefresh;
}
