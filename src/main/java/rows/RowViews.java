package rows;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.taltelin.mobilecore.customctrl.CustImageButton;

/** The views of a row, one field per view that some row shows; each row fills the ones it has. */
public final class RowViews {
    /** The row these views belong to, when it hands itself. */
    public final Object owner;
    public CustImageButton actionButton;
    public ImageButton cancelButton;
    public ImageView indexTypeView;
    public TextView captionView, valueView, accountNo, actionRemark, amount, badge, bankName, buyVolumeView, description, exchange, execQty, exerciseQty, fluctuationView, fundFlowView, handler, highView, inputTime, instrType, label, lowView, nameView, netAmount, netChangeView, openView, origin, pctChangeView, price, priceView, qty, quantity, refNo, rejectCode, relVolumeView, remark, sellVolumeView, status, stockCode, stockName, submitTime, subscriptionAmt, symbolView, title, transCode, transDate, turnoverView, value, valueDate, volumeView;
    /** The heat-map and ceiling/floor flag icons of a quote row. */
    public ImageView heatmapView, flagView;
    public View backgroundView, indicatorView, nameBlockView, pairSepView, rankView, root, rowView;
    /** The line above a row of a sectioned list. */
    public View divider;

    public RowViews() {
        this(null);
    }

    public RowViews(Object owner) {
        this.owner = owner;
    }
}
