package app.contract;

import java.util.ArrayList;

import app.model.QuoteData2;
import app.trading.StockRegistry;
import lang.Language;

/**
 * The futures contracts of the exchange (HKEX), as the price feed lists them: the list of the
 * exchange's key holds the contract codes, each contract's list its months.
 */
public final class MarketData {
    /** The feed's key of the exchange's contract list. */
    public static final String EXCHANGE_KEY = "HKEX";
    private static final MarketData instance = new MarketData();
    public final ArrayList<Contract> contracts = new ArrayList<>();
    public String defaultCode = "";
    private final ContractSpec hkex = new ContractSpec((short) 12, (short) 1);

    public static MarketData getInstance() {
        return instance;
    }

    /** The spec of the country's exchange; null for one that lists no futures here. */
    public ContractSpec findSpec(String country, String exchange, boolean create) {
        return "HK".equals(country) && EXCHANGE_KEY.equals(exchange) ? hkex : null;
    }

    public Contract findContract(ContractCode code, boolean create) {
        synchronized (contracts) {
            for (Contract contract : contracts) if (contract.code.equals(code)) return contract;
        }
        return null;
    }

    /** Takes the contracts from the feed's lists (after the reply for EXCHANGE_KEY). */
    public void update() {
        ArrayList<Contract> list = new ArrayList<>();
        for (String code : new ArrayList<>(StockRegistry.find(EXCHANGE_KEY, true).items)) {
            QuoteData2 quote = StockRegistry.find(code, true);
            Contract contract = new Contract(code);
            contract.productCode = hkex.productCode;
            contract.sessionCode = hkex.sessionCode;
            contract.name.put(Language.English, quote.getLongName(Language.English));
            for (String month : new ArrayList<>(quote.items)) {
                PriceQuote item = new PriceQuote(month);
                QuoteData2 monthQuote = StockRegistry.find(month, true);
                item.names.put(Language.English, monthQuote.getLongName(Language.English));
                if (monthQuote.lastTradeDate != null) item.lastTradeDate = monthQuote.lastTradeDate;
                contract.quotes.add(item);
            }
            list.add(contract);
        }
        synchronized (contracts) {
            contracts.clear();
            contracts.addAll(list);
        }
    }
}
