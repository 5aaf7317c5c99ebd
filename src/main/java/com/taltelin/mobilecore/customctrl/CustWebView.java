/*
 * A WebView subclass that only has the XML-attribute constructor and adds no behaviour of its own.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The app's web view. */
public class CustWebView extends WebView {
    public CustWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
