/*
 * Runnable that QuoteRowHolder posts to the UI thread. Mode 0 marks the row's view ready after a
 * refresh, and any other mode rewrites the caption cell.
 */
package quote.ui;

import app.format.UiUtils;

public final class ViewUpdateTask implements Runnable {
    public final QuoteRowHolder owner;
    public final int mode;
    
    public ViewUpdateTask(QuoteRowHolder owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        switch(mode) {
            case 0:
                owner.viewReady = true;
                break;
                
            default:
                QuoteCells cells = owner.cells;
                if (null != cells.caption) {
                    String text = owner.captionText;
                    // captionText wins. Otherwise a non-zero captionRes is resolved now, in the
                    // current language, and with neither set the caption keeps its old text.
                    if (null == text) {
                        int res = owner.captionRes;
                        if (0 != res) {
                            text = UiUtils.getString(res);
                        }
                    }
                    
                    if (null != text) {
                        cells.caption.setText(text);
                    }
                }
                break;
        }
    }
}
