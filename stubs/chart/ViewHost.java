// Stand-in for a chart library object that holds a view.
package chart;

import android.view.View;

public interface ViewHost {
    View getView();
}
