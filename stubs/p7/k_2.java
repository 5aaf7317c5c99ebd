// Stand-in for material's minified dropdown end-icon delegate: h its text view, t(showing) the
// arrow state, m the last popup state.
package p7;

public class k_2 {
    public android.widget.AutoCompleteTextView h;
    public boolean m;

    public void t(boolean showing) { }
}
