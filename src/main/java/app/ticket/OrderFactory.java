package app.ticket;

import app.account.ClientInfo;
import lang.Language;

/** Makes the confirmation's status record from a reply's status code. */
public final class OrderFactory {
    private OrderFactory() {
    }

    public static ClientInfo create(int status, boolean localized) {
        ClientInfo info = new ClientInfo(status);
        info.text.setText(Language.English, Integer.toString(status));
        return info;
    }
}
