package quavarex;

import android.view.View;
import android.widget.ImageButton;

import app.format.UiUtils;
import ui.resources.ColorRes;

/** A row's check (0), up (1) and down (2) buttons: check marks the row, the arrows move its symbol. */
public final class RowClickListener implements View.OnClickListener {
    /** The list a row belongs to, which moves its symbols. */
    public interface Owner {
        void moveRow(int position, int offset);
    }

    private final QuavaRexRow row;
    private final int height, action;

    public RowClickListener(QuavaRexRow row, int height, int action) {
        this.row = row;
        this.height = height;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            row.checked = !row.checked;
            ((ImageButton) view).setImageResource(UiUtils.getResId(row.checked ? ColorRes.DRAW_BTN_CHECKED : ColorRes.DRAW_BTN_UNCHECKED));
        } else if (row.owner instanceof Owner) {
            ((Owner) row.owner).moveRow(row.rowIdx, action == 1 ? -1 : 1);
        }
    }
}
