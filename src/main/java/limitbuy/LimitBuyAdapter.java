package limitbuy;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/** The limit-buy list's adapter over its rows. */
public abstract class LimitBuyAdapter extends BaseAdapter {
    public final ArrayList<Object> data = new ArrayList<>();
}
