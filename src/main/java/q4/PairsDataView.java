package q4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import app.format.StyleKind;
import app.format.UiUtils;
import g2.BrokerListener;
import lang.Language;
import settings.SettingsProvider;
import types.QuoteField;
import types.Theme;
import ui.resources.ColorRes;

/**
 * Caption and value rows, one per LabelFieldPair in rowPairs; a subclass binds a data source's
 * fields into the values (setCell). rowViews holds each value view under its pair's index + 1.
 */
public abstract class PairsDataView extends LinearLayout implements BrokerListener {
    public final ArrayList<LabelFieldPair> rowPairs = new ArrayList<>();
    public final HashMap<Integer, View> rowViews = new HashMap<>();
    private final HashMap<Integer, TextView> captions = new HashMap<>();
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public int viewMode;
    public Language language = SettingsProvider.getInstance().language;

    public PairsDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void clearView() {
        removeAllViews();
        rowViews.clear();
        captions.clear();
    }

    /** One row per pair: the caption on the left, the value (of the pair's lines) on the right; a pair without a caption writes into the row of its place. */
    public void buildView() {
        float dp = getResources().getDisplayMetrics().density;
        for (LabelFieldPair pair : rowPairs) {
            if (pair.label == null) {
                continue;
            }
            LinearLayout row = new LinearLayout(getContext());
            row.setPadding((int) (8 * dp), (int) (4 * dp), (int) (8 * dp), (int) (4 * dp));
            TextView caption = new TextView(getContext());
            caption.setText(UiUtils.getString(pair.label));
            caption.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_CAP));
            TextView value = new TextView(getContext());
            value.setMaxLines(pair.lines);
            value.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL));
            row.addView(caption, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            row.addView(value, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.4f));
            addView(row);
            captions.put(pair.index + 1, caption);
            rowViews.put(pair.index + 1, value);
        }
    }

    public LabelFieldPair findPair(QuoteField field) {
        for (LabelFieldPair pair : rowPairs) {
            if (pair.field == field) {
                return pair;
            }
        }
        return null;
    }

    /** Writes the field's value text, on the main thread. */
    public void setCell(QuoteField field, boolean highlight, String text, StyleKind style, Object extra, boolean animate) {
        LabelFieldPair pair = findPair(field);
        View view = pair == null ? null : rowViews.get(pair.index + 1);
        if (view instanceof TextView) {
            UiUtils.runOnMain(() -> ((TextView) view).setText(text));
        }
    }

    /** Binds every field of the data source again. */
    public abstract void applyColumns();

    public void setLanguage(Language language) {
        this.language = language;
        for (LabelFieldPair pair : rowPairs) {
            TextView caption = captions.get(pair.index + 1);
            if (caption != null && pair.label != null) {
                caption.setText(UiUtils.getString(pair.label));
            }
        }
        applyColumns();
    }

    public void setTheme(Theme theme) {
        applyColumns();
    }
}
