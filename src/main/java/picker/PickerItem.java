package picker;

import broker.BrokerInfo;

/** An item a picker lists: its code and its name in each language. */
public final class PickerItem {
    public final String code;
    public final BrokerInfo name = new BrokerInfo();

    public PickerItem(String code) {
        this.code = code;
    }
}
