// Stand-in for androidx ViewCompat's map of the views' property animators.
package compat;

import java.util.WeakHashMap;

public final class ViewCompatHelper {
    public static WeakHashMap animatorMap = null;
}
