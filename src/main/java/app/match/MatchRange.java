package app.match;

/** Where a typed text was found in a name: [start, end), or nowhere (start -1). */
public final class MatchRange {
    public final int start, end;

    public MatchRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public boolean isFound() {
        return start >= 0;
    }
}
