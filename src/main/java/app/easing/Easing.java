package app.easing;

/** Easing curves. */
public final class Easing {
    private Easing() {
    }

    /** The cubic Bézier from (0,0) to (1,1) with control points (x1,y1) and (x2,y2), at x = t. */
    public static float cubicBezier(float x1, float y1, float x2, float y2, float t) {
        float lo = 0f, hi = 1f, s = t;
        for (int i = 0; i < 30; i++) { // the curve's parameter s whose x is t, by bisection
            s = (lo + hi) / 2f;
            if (bezier(x1, x2, s) < t) lo = s; else hi = s;
        }
        return bezier(y1, y2, s);
    }

    private static float bezier(float p1, float p2, float s) {
        float r = 1f - s;
        return 3f * r * r * s * p1 + 3f * r * s * s * p2 + s * s * s;
    }
}
