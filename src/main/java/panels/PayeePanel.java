package panels;

/** A bag of a view's parts, by slot: the bottom menu's pager, indicator, separator and page callback. */
public final class PayeePanel {
    public Object pager;
    public Object indicator;
    public Object separator;
    public Object pageCallback;

    public PayeePanel(int a, int b) {
    }
}
