/*
 * Each kind casts target to the one type that kind expects, and any unknown kind does nothing.
 * Kinds 23 and 24 are short view updates, while kind 6 keeps its thread busy until that thread is
 * interrupted.
 */
package androidx.activity;

import org.json.JSONException;
import org.json.JSONObject;

import app.format.UiUtils;
import app.ui2.WelcomeFragment;
import net.dalsalio.NetworkManager;
import ui.mainmenu.MainMenuFragment;
import ui.resources.ColorRes;

/**
 * The app's main-thread tasks by kind: 23 redraws the welcome pages, 24 colours the main page's
 * Add and Edit labels. 6 is NetworkManager's worker thread: it parses each received text as JSON
 * and handles it, until interrupted.
 */
public final class k_2 implements Runnable {
    public final int kind;
    public final Object target;

    public k_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Running a task whose target has the wrong type for its kind throws ClassCastException.
        switch (kind) {
            case 23: {
                WelcomeFragment wf = (WelcomeFragment) target;
                // Null checks let the task run before the adapter or the labels exist.
                if (wf.pagerAdapter != null) {
                    wf.pagerAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 24: {
                MainMenuFragment mf = (MainMenuFragment) target;
                // Both labels get the same value-text colour, which is looked up each time the
                // task runs.
                int color = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL);
                if (mf.views.lblAdd != null) {
                    mf.views.lblAdd.setTextColor(color);
                }
                if (mf.views.lblEdit != null) {
                    mf.views.lblEdit.setTextColor(color);
                }
                break;
            }
            case 6: {
                NetworkManager manager = (NetworkManager) target;
                try {
                    // The interrupt flag is also checked between messages, so an interrupt that
                    // happens during handleMessage stops the loop before the next take.
                    while (!Thread.currentThread().isInterrupted()) {
                        // take() blocks until a message is queued, and an interrupt while it waits
                        // ends the loop through the catch below.
                        String text = (String) manager.pendingMessages.take();
                        JSONObject json;
                        try {
                            // Text that is not valid JSON is still passed on, as null, so
                            // handleMessage has to accept null.
                            json = new JSONObject(text);
                        } catch (JSONException e) {
                            json = null;
                        }
                        manager.handleMessage(json);
                    }
                } catch (InterruptedException e) {
                    // stopped
                }
                break;
            }
            default:
                break;
        }
    }
}
