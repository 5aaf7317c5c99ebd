// Stand-in for appcompat's SearchView: only its query field, whose minified flag k asks for the
// soft keyboard once the field can take it.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.AutoCompleteTextView;

public class SearchView {
    public static class SearchAutoComplete extends AutoCompleteTextView {
        public boolean k;

        public SearchAutoComplete(Context context) {
            super(context);
        }
    }
}
