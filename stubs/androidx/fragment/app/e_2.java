// Stand-in for the fragment library's minified animation-end step (e_2): b the container, c the
// view whose transition ends, d the signal told that the animation is over (b()).
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

public class e_2 {
    public ViewGroup b;
    public View c;
    public Signal d;

    public interface Signal {
        void b();
    }
}
