package app.ticket;

import android.widget.ImageView;
import android.widget.TextView;

/** The ticket's icon, title and subtitle, coloured by ColorApplier (its default mode). */
public final class TicketBinding {
    public ImageView iconImage;
    public TextView titleText, subtitleText;
}
