package app.ui;

/** A view update run on the main thread; kind says what it does to its target (the screens add their cases). */
public final class ViewTask implements Runnable {
    private final int kind;
    private final Object target;

    public ViewTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public ViewTask(Object target, int kind) {
        this(kind, target);
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: // a quote's volume and turnover flash again once its full redraw has run
                ((l3.BaseView) target).highlightChanges = true;
                break;
            case 8: {
                // A confirmation row's title.
                app.ticket.TicketConfirmRow row = (app.ticket.TicketConfirmRow) target;
                if (row.views.title != null) {
                    row.views.title.setText(row.valueText);
                }
                break;
            }
            case 6: {
                // A sectioned table's title line.
                rows.RowViewHolder header = (rows.RowViewHolder) target;
                header.contentView.setTextColor(app.format.UiUtils.getColor(ui.resources.ColorRes.FGCOLOR_TEXT_VAL));
                header.contentView.setBackgroundColor(app.format.UiUtils.getColor(ui.resources.ColorRes.BGCOLOR_HEADER_SUB));
                break;
            }
            default:
                break;
        }
    }
}
