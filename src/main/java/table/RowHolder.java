package table;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.format.StyleKind;
import app.format.UiUtils;
import config.AppConfig;
import data.DataSource;
import g2.BrokerListener;
import lang.Language;
import settings.SettingsProvider;
import types.QuoteField;
import types.Theme;
import ui.resources.ColorRes;

/**
 * A row, header or footer of a table. Holders name their hooks in several ways; each name hands on
 * to the next (as BrokerListener's callbacks do), so a holder overrides the one it uses.
 */
public abstract class RowHolder extends RecyclerView.ViewHolder implements BrokerListener {
    public static final AppConfig appConfig = AppConfig.getInstance();
    public static final AppConfig config = appConfig;
    public static final AppConfig session = appConfig;
    public static final SettingsProvider settingsProvider = SettingsProvider.getInstance();
    /** The compact (phone) table layout; legacyMode shows futures positions as local. */
    public static boolean compact;
    public static boolean legacyMode;

    public final SettingsProvider settings = settingsProvider;
    public final View rootView;
    public boolean compactLayout = compact;
    /** Rows can be selected by a tap; headers and footers set it false. */
    public boolean highlightable = true;
    /** The table position this holder shows, -1 when none. */
    public int boundPosition = -1;
    /** Refresh flags of the holders: set again once a posted refresh has run. */
    public boolean ready = true, dirty = true, bound, pendingUpdate;
    /** Told of taps on the row's buttons. */
    public app.table.TableDelegate listener;

    public RowHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }

    public void setSelected(boolean selected) {
        itemView.setActivated(selected);
    }

    public void setText(TextView view, String text) {
        // The data sources tell their listeners on the thread that changed them.
        if (view != null && android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) UiUtils.runOnUi(() -> view.setText(text));
        else if (view != null) view.setText(text);
    }

    public final void setCellText(TextView view, String text) { setText(view, text); }

    /** Sets the text and colours it by kind and value (a number's sign for the up/down kinds). */
    public void setStyledText(TextView view, String text, StyleKind kind, Object value, boolean flash) {
        setText(view, text);
        applyChangeStyle(view, kind, value, flash);
    }

    public final void setValue(TextView view, String text, StyleKind kind, double value, boolean flash) {
        setStyledText(view, text, kind, value, flash);
    }

    public void applyChangeStyle(TextView view, StyleKind kind, Object value, boolean flash) {
        if (view == null) return;
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            UiUtils.runOnUi(() -> applyChangeStyle(view, kind, value, flash));
            return;
        }
        int color = UiUtils.getColor(colorKey(kind, value));
        view.setTextColor(color);
        if (flash) {
            view.setBackgroundColor(Color.argb(64, Color.red(color), Color.green(color), Color.blue(color)));
            view.postDelayed(() -> view.setBackgroundColor(Color.TRANSPARENT), 500);
        }
    }

    /** Up (positive) and down (negative) colours for the signed kinds; StyleDownOnly colours only a fall. */
    public static int colorKey(StyleKind kind, Object value) {
        double d = value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
        if (kind == null || Double.isNaN(d) || d == 0) return ColorRes.FGCOLOR_TEXT_VAL;
        switch (kind) {
            case StyleDownOnly: return d < 0 ? ColorRes.FGCOLOR_DOWN : ColorRes.FGCOLOR_TEXT_VAL;
            case StyleUpDown: case StylePrevUpDown: case UpDownVal: case UpDownValSub: case UpDownNoChg:
            case PrevUpDownLong: case PctChg: case BuySell: case BuySellCap: case StyleRealizedPL:
            case StyleUnrealizedPL: case FlagUpDownNoChg:
                return d > 0 ? ColorRes.FGCOLOR_UP : ColorRes.FGCOLOR_DOWN;
            default: return ColorRes.FGCOLOR_TEXT_VAL;
        }
    }

    public void applyTextSize(float scale) { setTextSize(scale); }

    public void setTextSize(float scale) { applyFontSize(scale); }

    public void applyFontSize(float scale) { applyFontScale(scale); }

    public void applyFontScale(float scale) { }

    public void applyTheme(Theme theme) { onUpdate(theme); }

    public void onUpdate(Theme theme) { }

    public void onLanguageChanged(Language language) { onLocaleChanged(language); }

    public void onLocaleChanged(Language language) { }

    @Override
    public void onSettingChanged(DataSource source, QuoteField field) { onQuoteChanged(source, field); }

    public void onQuoteChanged(DataSource source, QuoteField field) { }
    /** Set again once a posted redraw has run (PostRefreshTask 5). */
    public boolean needsRefresh = true;
    /** The row's first column, which the screen may size; null when the layout has none. */
    public View firstColumn;
}
