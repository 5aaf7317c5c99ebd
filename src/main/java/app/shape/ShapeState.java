package app.shape;

/** The state of a ShapeDrawable: how far its corners are morphed (0..1). */
public class ShapeState {
    public float interpolation = 1f;
}
