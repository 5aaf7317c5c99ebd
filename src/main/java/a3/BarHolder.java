package a3;

/** The status bar's views. */
public final class BarHolder {
    public Object background;
    public Object copyrightLayout;
    public android.widget.TextView extraLabel;
    public android.widget.TextView copyrightLabel;
    public Object connectLabel;
    public Object snapLayout;
    public Object modeLabel;
    public Object lastQueryCaption;
    public Object lastQueryLabel;
    public Object refreshButton;

    public BarHolder(int kind) {
    }

    /** The fund-flow bars: caption and total, the XL/L/M/S bars and their labels. */
    public android.widget.TextView lblCapFund, lblValFund;
    public android.view.View viewBarXL, viewBarL, viewBarM, viewBarS, lblBarXL, lblBarL, lblBarM, lblBarS;
}
