// Stand-in for androidx.biometric's fingerprint dialog fragment (minified g0_2): s0 is its view
// model, h(state) sets the dialog's state and g(text) its help text.
package androidx.biometric;

import androidx.fragment.app.v_2;

public class g0_2 extends v_2 {
    public final DialogModel s0 = new DialogModel();

    public static class DialogModel {
        public int state;
        public CharSequence help;

        public void h(int newState) {
            state = newState;
        }

        public void g(CharSequence text) {
            help = text;
        }
    }
}
