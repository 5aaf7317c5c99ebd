package app.host;

import android.app.Activity;

import androidx.fragment.app.o0_2;

/** Holds an activity's fragment manager, whose containers are the activity's views. */
public class FragmentHost {
    private final o0_2 manager;

    public FragmentHost(Activity activity) {
        this.manager = new o0_2(activity, () -> activity.getWindow().getDecorView());
    }

    public final o0_2 fragmentManager() {
        return manager;
    }

    public final o0_2 y() {
        return manager;
    }
}
