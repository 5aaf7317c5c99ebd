package chart;

import android.content.Context;
import android.view.View;

import app.model.QuoteData2;
import chartconfig.ChartConfig;

/** A chart page: its chart view and the view shown while it loads. */
public class ChartPage {
    public abstract static class ChartView extends View {
        public ChartView(Context context) {
            super(context);
        }

        public abstract void setDataContext(QuoteData2 data);

        public abstract void setChartConfig(ChartConfig config);
    }

    public static final class Views {
        public ChartView chartView;
        public View loadingView;
    }

    public final Views views = new Views();
}
