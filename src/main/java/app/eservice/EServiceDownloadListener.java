/*
 * When the e-service page starts a download, the URL is set as both url and link of a PlanInfo and
 * sent to the screen as an ExternURL action, so the file opens outside the app.
 */
package app.eservice;

import android.webkit.DownloadListener;

import model.PlanInfo;
import types.QuoteAction;

/** A download that the e-service page starts opens outside the app. */
public final class EServiceDownloadListener implements DownloadListener {
    public final EServiceFragment owner;

    public EServiceDownloadListener(EServiceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        PlanInfo info = new PlanInfo();
        info.url = url;
        info.link = url;
        owner.dispatchAction(QuoteAction.ExternURL, info);
    }
}
