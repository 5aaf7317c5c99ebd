package o4;

/** A group of horizontal scrollers that move together (UIHScrollView.scrollGroup). */
public class ScrollSyncHost {
    public final ScrollSyncState syncState = new ScrollSyncState();
}
