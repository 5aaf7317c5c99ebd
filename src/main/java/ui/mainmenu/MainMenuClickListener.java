/*
 * Routes clicks from the main menu's buttons back to the fragment that made the listener, using
 * the mode fixed at construction. Modes 0 and 1 both start the stock search; any other mode opens
 * the profile editor.
 */
package ui.mainmenu;

import android.view.View;

public final class MainMenuClickListener implements View.OnClickListener {
    public final int mode;
    public final MainMenuFragment fragment;

    public MainMenuClickListener(final MainMenuFragment f, final int mode) {
        this.mode = mode;
        fragment = f;
    }

    // 0: search button, 1: add button, anything else: edit button
    @Override
    public final void onClick(final View v) {
        switch (mode) {
            case 0:
                fragment.openStockSearch();
                break;
            case 1:
                fragment.openStockSearch();
                break;
            default:
                // The editor is loaded with the fragment's current profile before it is shown.
                // Nothing happens until the fragment has created its editor in x1.
                final ProfileEditFragment profileEditor = fragment.profileEditor;
                if (profileEditor != null) {
                    profileEditor.setProfile(fragment.currentProfile, false);
                    fragment.showFragment(fragment.profileEditor);
                }
                break;
        }
    }
}
