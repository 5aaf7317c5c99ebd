/*
 * Fragment showing the warrant list for one quote. It keeps the current QuoteData2 and hands it to
 * the list view as its data context. onCreateView must run first to fill the view holder with the
 * title and list views, and until then only the stored quote changes. v1 pushes the stored quote
 * to the list and w1 clears it, while the theme, font and language calls restyle the title.
 */
package quote.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.mxuicomponent.UCMxWntView;

import app.format.UiUtils;
import app.format.ViewUtils;
import app.model.QuoteData2;
import types.Theme;
import base.BaseFragment;
import holders.WarrantViewHolder;
import lang.Language;
import ui.resources.ColorRes;
import ui.resources.DimenRes;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

/**
 * 显示认股证列表的Fragment。
 */
public class WarrantLinkFragment extends BaseFragment {

    public final WarrantViewHolder viewHolder;
    
    public QuoteData2 quote = null;
    
    public WarrantLinkFragment() {
        // The holder starts with no views, and onCreateView fills its title and list fields.
        viewHolder = new WarrantViewHolder((Object) null);
    }
    
    @Override
    public final void bindData(Object dataContext, boolean notifyChange) {
        // A context that is not QuoteData2, null included, clears the quote. The list is updated
        // only when notifyChange is set and i1() returns true; otherwise v1 pushes the stored
        // quote later.
        QuoteData2 dataquote = dataContext instanceof QuoteData2 ? (QuoteData2) dataContext : null;
        
        this.quote = dataquote;
        
        if (notifyChange && i1()) {
            WarrantViewHolder vh = this.viewHolder;
            
            //Warrant list
            UCMxWntView vList = (UCMxWntView) vh.listView;
            if (null != vList) {
                vList.setDataContext(dataquote);
            }
        }
    }

    @Override
    public final void applyTitle(Language lang) {
        // Base language handling runs first, then the title is re-read from string resources.
        onBaseLanguageChanged();
        
        WarrantViewHolder vh = this.viewHolder;
        
        //标题文字
        TextView title = (TextView) vh.titleView;
        if (null != title) {
            title.setText(UiUtils.getString(StringRes.LBL_TITLE_WNTLINK));
        }
    }

    @Override
    public final void applyFontSize(final float density) {
        WarrantViewHolder vh = this.viewHolder;
        
        //标题文字
        TextView title = (TextView) vh.titleView;
        if (null != title) {
            float fontSize = UiUtils.getDimension(DimenRes.fontsize_small);
            ViewUtils.applyTextSize(title, fontSize, true);
        }
    }

    @Override
    public final void applyTheme(Theme theme) {
        // After the base theme is applied, the title takes the value text color.
        super.applyTheme(theme);
        
        WarrantViewHolder vh = this.viewHolder;
        
        //标题文字
        TextView title = (TextView) vh.titleView;
        if (null != title) {
            int colorTitle = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL);
            title.setTextColor(colorTitle);
        }
    }

    @Override
    public final void reset() {
    }
    
    //-------------
    /*
     * 以下为Fragment事件处理
     */

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate view controller's layout
        int layout = LayoutRes.mx_warrant_view_ctrl;
        ViewGroup viewRoot = (ViewGroup) inflater.inflate(layout, container, false);
        // The root goes to rootViews for the base fragment and is not attached to container here,
        // because attachToRoot is false.
        rootViews.root = viewRoot;
        
        //=== ViewHolder instance
        WarrantViewHolder vh = this.viewHolder;
        vh.titleView = (TextView) viewRoot.findViewById(ViewIds.lblTitle);
        vh.listView = (UCMxWntView) viewRoot.findViewById(ViewIds.viewBoxList);
        
        return viewRoot;
    }

    @Override
    public final void p1() {
        super.p1();
    }

    @Override
    public final void s1() {
        super.s1();
    }

    @Override
    public final void t1() {
        super.t1();
    }

    @Override
    public final void v1() {
        super.v1();
        
        QuoteData2 data = this.quote;
        
        UCMxWntView live = (UCMxWntView) viewHolder.listView;
        if (null != live) {
            // This pushes the quote stored by bindData, so data bound before the view existed
            // still reaches the list.
            live.setDataContext(data);
        }
    }

    @Override
    public final void w1() {
        super.w1();
        
        UCMxWntView live = (UCMxWntView) viewHolder.listView;
        if (null != live) {

            // Only the list is detached. The fragment's quote field keeps its value for the next
            // v1.
            live.setDataContext(null);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        //Warrant list
        UCMxWntView vList = (UCMxWntView) viewHolder.listView;
        if (null != vList) {
            // Gives the list view a reference back to this fragment once the view exists.
            vList.ownerFragment = this;
        }
    }
}
