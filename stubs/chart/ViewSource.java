// Stand-in for a chart library object that gives its view.
package chart;

import android.view.View;

public interface ViewSource {
    View getView();
}
