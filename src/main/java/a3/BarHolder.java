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
}
