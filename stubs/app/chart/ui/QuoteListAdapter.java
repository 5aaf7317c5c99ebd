// Stand-in, until issue 10 builds it, for the first-commit src/main/java/app/chart/ui/QuoteListAdapter
// (the trade log table's adapter), with the two members ViewTaskRunnable's default kind calls, so
// that ViewTaskRunnable compiles while that file stays excluded (javac would otherwise compile the
// excluded file from the source path). Delete this file when that file is brought into the build.
package app.chart.ui;

public class QuoteListAdapter {
    public void setTableSize(int width, int height) {
    }

    public void startRefreshTimer() {
    }
}
