/*
 * Runs one of two loads for the chart host. Action 0 downloads and decodes an image from url on
 * the calling thread. It then posts four UI steps in order: swap in the new bitmap, show or hide
 * the chart image, clear the loading state, and recycle the replaced bitmap. Any other action
 * loads url into the host's web view.
 */
package app.ui.update;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taltelin.mobilecore.customctrl.CustWebView;

import app.format.UiUtils;

import java.io.InputStream;
import java.net.URL;

public final class BitmapOrUrlLoader implements Runnable {
    public final int action;
    public final ChartFragment host;
    public final String url;

    public BitmapOrUrlLoader(ChartFragment host, String url, int action) {
        this.action = action;
        this.host = host;
        this.url = url;
    }

    @Override
    public final void run() {
        switch(action) {
            case 0:
                {
                    // Any failure, from a malformed URL to a network error, is caught and leaves
                    // bitmap_ null, which later hides the chart image.
                    Bitmap bitmap_ = null;
                    InputStream inputStream_ = null;
                    try {
                        final URL url_ = new URL(url);
                        inputStream_ = url_.openStream();
                        bitmap_ = BitmapFactory.decodeStream(inputStream_);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        bitmap_ = null;
                    } finally {
                        // The stream is closed in finally on success and failure alike; an error
                        // while closing is swallowed.
                        if (inputStream_ != null) {
                            try {
                                inputStream_.close();
                            } catch (Exception e_) {
                            }
                        }
                    }
                    final Bitmap newBitmap_ = bitmap_;
                    // A one-element array lets the first posted task hand the replaced bitmap to
                    // the last one, because anonymous classes can only capture effectively final
                    // locals.
                    final Bitmap[] oldBitmap_ = new Bitmap[1];
                    UiUtils.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            oldBitmap_[0] = host.chartBitmap;
                            host.chartBitmap = newBitmap_;
                        }
                    });
                    UiUtils.runOnUi(new VisibilityUpdater(host, newBitmap_ != null, 3));
                    UiUtils.runOnUi(new DeferredUiAction(host, 2));
                    // Posted after the visibility update, so the image view is given the new
                    // bitmap or a transparent image before the old bitmap is recycled. The
                    // identity check keeps a bitmap from being recycled when old and new are the
                    // same object.
                    UiUtils.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            if (oldBitmap_[0] != null && oldBitmap_[0] != newBitmap_)
                                oldBitmap_[0].recycle();
                            oldBitmap_[0] = null;
                        }
                    });
                    break;
                }
            default:
                {
                    CustWebView cw_ = (CustWebView) host.views.webView;
                    if (cw_ != null)
                        cw_.loadUrl(url);
                    break;
                }
        }
    }
}
