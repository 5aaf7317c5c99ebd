/*
 * Builds a section's title line as one padded TextView that serves as both root and caption of its
 * RowViews, tagged with this holder; reset blanks it and bind writes the caption.
 */
package rows;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import account.AccountContext;
import types.QuoteField;

/** A section's title line of a sectioned account table. */
public final class RowViewHolder {
    public final RowViews views = new RowViews(this);
    public final TextView contentView;

    public RowViewHolder(Activity activity, ViewGroup parent) {
        contentView = new TextView(activity);
        contentView.setPadding(16, 10, 16, 10);
        views.root = views.captionView = contentView;
        contentView.setTag(this);
    }

    public void reset() {
        contentView.setText("");
    }

    /**
     * Only caption and update are read here; with update false the previous text stays shown.
     */
    public void bind(AccountContext data, String caption, QuoteField field, boolean update) {
        if (update) {
            contentView.setText(caption);
        }
    }
}
