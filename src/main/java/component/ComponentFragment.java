package component;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/** The main component screen: its holder's composite control and the logo icons it cycles on a timer. */
public class ComponentFragment {
    public final Holder holder = new Holder();
    public final List<Integer> iconIds = new ArrayList<>();
    public int iconIndex;
    public Timer timer;

    public static final class Holder {
        public Object ctrl;
    }
}
