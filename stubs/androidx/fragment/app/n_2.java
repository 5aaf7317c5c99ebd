// Stand-in for the fragment library's dialog fragment (minified n_2): d0 its dismiss listener,
// l0 its dialog.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;

public class n_2 extends v_2 {
    public DialogInterface.OnDismissListener d0;
    public Dialog l0;
}
