package app.ticket;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import l3.BaseView;

/** The views of the ticket screen (TradeFragment); each is set where its layout has it. */
public final class TradeViews {
    /** A panel that can be shown expanded. */
    public static class FooterView extends BaseView {
        public boolean expanded;

        public FooterView(android.content.Context context, android.util.AttributeSet attrs) {
            super(context, attrs);
        }
    }

    public View top, summary, divider, progress;
    public TextView title;
    public FooterView footer;
    public TableBaseView table;
}
