package estatement;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/** The e-statements list's adapter over its rows. */
public abstract class EStatementAdapter extends BaseAdapter {
    public final ArrayList<Object> data = new ArrayList<>();
}
