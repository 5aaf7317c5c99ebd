// Stand-in for a chart render cache.
package render;

import java.util.HashMap;

public class RenderCache implements RenderSource {
    public final HashMap<Object, Object> entries = new HashMap<>();
}
