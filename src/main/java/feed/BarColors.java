package feed;

/** The two colours of a bid/ask ratio bar and the bid share (0 to 1). */
public final class BarColors {
    public final int bidColor, askColor;
    public final float ratio;

    public BarColors(int bidColor, int askColor, float ratio) {
        this.bidColor = bidColor;
        this.askColor = askColor;
        this.ratio = ratio;
    }
}
