/*
 * Holds the name, price, quantity and status caption views of an order caption row.
 */
package app.orderbook;

import android.widget.TextView;

public final class OrderLabels {

    public TextView nameView;
    public TextView priceView;
    public TextView qtyView;
    public TextView statusView;
}
