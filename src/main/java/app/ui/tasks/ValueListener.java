/*
 * Callback with one method that receives a single String value.
 */
package app.ui.tasks;

public interface ValueListener {
	void onValue(String name);
}
