/*
 * Callback that receives a changed double value.
 */
package app.ui.tasks2;

public interface DoubleCallback {
    void onValueChanged(double value);
}
