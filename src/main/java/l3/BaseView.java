package l3;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import settings.SettingsProvider;

/**
 * The base of the app's composite views: the user's settings, the layout style flags, and the
 * hooks that subclasses override to rebuild, lay out or refresh their content.
 */
public class BaseView extends RelativeLayout {
    /** The flat look: plain colours instead of the title images. */
    public static boolean flatStyle;
    /** The alternative (mx) layouts of the views that have one. */
    public static boolean useMxLayout;

    public final SettingsProvider settings = SettingsProvider.getInstance();
    /** The same settings, under the name the status views use. */
    public final SettingsProvider broker = settings;
    /** The compact layout: smaller icons and text. */
    public boolean isCompact;
    /** The dialog this view is shown in, if any. */
    public Dialog hostDialog;

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Rebuilds the child views from the view's data. */
    public void repopulate() {
    }

    /** Sizes the child views to the view's width. */
    public void relayout() {
    }

    /** Shows the view's data again. */
    public void refresh() {
    }

    /** Shows or hides the parts that depend on the view's state. */
    public void updateVisibility() {
    }

    /** Closes the dialog this view is shown in. */
    public void dismiss() {
        if (hostDialog != null) {
            hostDialog.dismiss();
        }
    }

    public static void setLabel(TextView label, String text) {
        if (label != null) {
            app.format.UiUtils.runOnMain(() -> label.setText(text));
        }
    }

    public static void setLabelText(TextView label, String text) {
        setLabel(label, text);
    }

    // ---- what the portfolio's views use of their base ----

    /** The alternative (mx) layouts, as the trade book reads it. */
    public final boolean isMxStyle = useMxLayout;
    /** The same settings, under the name the cash panel uses. */
    public final SettingsProvider appState = settings;
    /** Set while a redraw of the values waits. */
    public boolean refreshPending;

    /** Sizes the view's images to its width. */
    public void adjustImageWidth() {
    }

    /** Sets a value label's text, coloured by the style for the value. */
    public void applyValue(TextView label, String text, app.format.StyleKind style, double value) {
        // The data sources tell their listeners on the thread that changed them.
        if (label != null) {
            app.format.UiUtils.runOnUi(() -> {
                label.setText(text);
                label.setTextColor(app.format.UiUtils.getColor(table.RowHolder.colorKey(style, value)));
            });
        }
    }

    public void setCaption(TextView label, String text) {
        setLabel(label, text);
    }

    public void refreshLayout() {
        requestLayout();
    }

    /** The view's screen starts. */
    public void onStart() {
    }

    /** Filters and sorts the view's rows again. */
    public void refreshList() {
    }
    /** Value changes flash while set (a refresh clears it). */
    public boolean highlightChanges;
    /** The grids leave out their basic price rows while set. */
    public boolean compactLayout;

    /** Redraws the view's data (posted to the main thread by the views that override it). */
    public void refreshData() {
    }

    public void refreshValues() {
    }

    public void resizeCaptionHeight() {
    }

    public void setNavigable(boolean value) {
    }

    /** Reloads every cell grid inside the view. */
    public void notifyDataChanged() {
        reload(this);
    }

    private static void reload(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof androidx.recyclerview.widget.RecyclerView) {
                androidx.recyclerview.widget.RecyclerView.Adapter adapter = ((androidx.recyclerview.widget.RecyclerView) child).getAdapter();
                if (adapter != null) adapter.notifyDataSetChanged();
            } else if (child instanceof android.view.ViewGroup) {
                reload((android.view.ViewGroup) child);
            }
        }
    }

    /** Sets a label's text on the main thread (at once when called there). */
    public static void setText(TextView label, String text) {
        if (label != null) app.format.UiUtils.runOnMain(() -> label.setText(text));
    }

    /** Sets a label's text and colours it by its style. */
    public void setStyledText(TextView label, String text, app.format.StyleKind style, boolean highlight) {
        setText(label, text);
        applyChangeStyle(label, style, Double.NaN, highlight);
    }

    /** Sets a change label's text and colours it by the sign of change. */
    public void setChangeText(TextView label, String text, app.format.StyleKind style, double change) {
        setText(label, text);
        applyChangeStyle(label, style, change, false);
    }

    public void applyChangeStyle(TextView label, app.format.StyleKind style, double change, boolean highlight) {
        if (label != null) {
            int color = app.format.UiUtils.styleColor(style, change);
            app.format.UiUtils.runOnMain(() -> label.setTextColor(color));
        }
    }

    /** The same settings, under the name the tickets use. */
    public final SettingsProvider settingsProvider = settings;

    // ---- the hooks of the order details' executions panel (app.tortavo.TortaVoPanel) ----

    /** Lists the view's records again. */
    public void refreshOrders() {
    }

    /** Shows or hides the separators between rows. */
    public void setShowSeparators(boolean show) {
    }

    /** Shows or hides the view's refresh indicator. */
    public void setRefreshing(boolean show) {
    }
}
