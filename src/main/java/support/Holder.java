package support;

/** A weak link to the screen a posted task works on. */
public final class Holder {
    public final Object owner;

    public Holder(Object owner) {
        this.owner = owner;
    }
}
