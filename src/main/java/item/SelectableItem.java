package item;

import broker.BrokerInfo;
import data.DataSource;
import lang.Language;
import types.QuoteField;
import types.SortOrder;

/**
 * A list the user can pick (a top-rank or index list): its symbol (the list's key), its names, its
 * group (exchange), page and sort. MIN_VALUE numbers, a null view type and None sorts are unset.
 */
public class SelectableItem extends DataSource {
    public final String symbol;
    public final BrokerInfo info = new BrokerInfo();
    public long pageNo = Long.MIN_VALUE;
    public short groupID = Short.MIN_VALUE, fid = Short.MIN_VALUE, valuePM = Short.MIN_VALUE;
    public boolean isDelay;
    public String viewType;
    public QuoteField sortBy = QuoteField.None;
    public SortOrder order = SortOrder.None;

    public SelectableItem(String symbol) {
        this.symbol = symbol;
    }

    /** The name in the language (English when it has none); forceAll names the list by its symbol. */
    public String getDisplayName(Language language, boolean forceAll) {
        String name = info.getText(language, Language.English);
        return forceAll || name == null ? symbol : name;
    }
}
