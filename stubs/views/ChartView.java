// Stand-in for the chart library's view.
package views;

import android.content.Context;
import android.view.View;

public class ChartView extends View {
    public ChartView(Context context) {
        super(context);
    }
}
