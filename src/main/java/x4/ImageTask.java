package x4;

import android.widget.ImageView;

/** The app's main-thread tasks on an image, by kind: 4 shows the OTP screen's skip-authorisation tick. */
public final class ImageTask implements Runnable {
    public final Object owner;
    public final ImageView image;
    public final boolean checked;
    public final int kind;

    public ImageTask(Object owner, ImageView image, boolean checked, int kind) {
        this.owner = owner;
        this.image = image;
        this.checked = checked;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 4 && image != null) {
            image.setSelected(checked);
        }
    }
}
