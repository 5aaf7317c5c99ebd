/*
 * Keeps one shared copy of the session's server data and tells DataSource listeners when orders,
 * holdings or authorised persons change. Keyed records (clients, customers, accounts, margin
 * infos) sit in ConcurrentHashMaps and are looked up or created atomically. The other maps and
 * lists are plain collections guarded by synchronizing on the collection itself, so every reader
 * and writer must take that same lock. Mutators change a collection under its lock and call
 * notifyChanged only after leaving it, so listeners run without holding the store's locks. Orders
 * and payees built through a create flag are returned unstored; they enter the store only through
 * addOrder or addPayee.
 */
package data;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import account.AccountInfo;
import account.AuthPerson;
import account.BankAccount;
import account.ClientInfo;
import account.CustomerInfo;
import account.Payee;
import account.PendingTransaction;
import account.PortfolioSummary;
import account.StockData;
import app.data.RightsEntry;
import app.record.CashStatement;
import app.trading.SecurityRegistry;
import broker.BrokerInfo;
import o2.Order;
import r2.AccountMode;
import security.SecurityInfo;
import types.AccountType;
import types.QuoteField;

/**
 * What the trade servers tell about the logged-in user: the login's own details, clients and
 * accounts, orders, holdings, statements and the requests still waiting for their replies. One
 * instance; each list is locked while it changes.
 */
public final class ClientDataStore extends DataSource {
    /**
     * Built eagerly when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final ClientDataStore instance = new ClientDataStore();

    public String loginId, password, currentPassword, savedLoginId, savedPassword, tradePin;
    public boolean isSetPassword, isSetTradePin, isValidTrxnPwdCheck;
    public AccountMode siteId = AccountMode.None;
    public int timeZone = 8;
    public String channel = "IH";
    /**
     * Being final, this Date can only be changed in place, never replaced; it starts at the epoch,
     * zero milliseconds.
     */
    public final Date lastQueryAutoPortfolio = new Date(0L);

    /**
     * Requests waiting for a reply, keyed by request id; ConcurrentHashMap accepts no null, so
     * putPendingRequest with a null request throws NullPointerException.
     */
    public final ConcurrentHashMap<Integer, Object> pendingRequests = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, ClientInfo> clients = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, CustomerInfo> customers = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, AccountInfo> accounts = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, BrokerInfo> marginInfos = new ConcurrentHashMap<>();
    /**
     * Unlike the maps above, these two and pendingTransactions are plain HashMaps: touch them only
     * inside synchronized on the map itself, as the put methods do.
     */
    public final HashMap<String, PortfolioSummary> accountDetails = new HashMap<>();
    public final HashMap<String, ArrayList<StockData>> stockLists = new HashMap<>();
    public final HashMap<String, ArrayList<PendingTransaction>> pendingTransactions = new HashMap<>();
    public final ArrayList<Order> orders = new ArrayList<>();
    public final ArrayList<Payee> payees = new ArrayList<>();
    public final ArrayList<BankAccount> bankAccounts = new ArrayList<>();
    public final ArrayList<CashStatement> cashStatements = new ArrayList<>();
    public final ArrayList<CashStatement> statements = new ArrayList<>();
    public final ArrayList<RightsEntry> rightsEntries = new ArrayList<>();
    public final ArrayList<AuthPerson> authPersons = new ArrayList<>();

    public static ClientDataStore getInstance() {
        return instance;
    }

    // ---- pending requests ----

    public void putPendingRequest(int id, Object request) {
        pendingRequests.put(id, request);
    }

    public Object getPendingRequest(int id) {
        return pendingRequests.get(id);
    }

    public void removePendingRequest(int id) {
        pendingRequests.remove(id);
    }

    /** The channel the login came through. */
    public String getChannel() {
        return channel;
    }

    // ---- clients and accounts ----

    public ClientInfo getClientInfo(String id, boolean create) {
        // computeIfAbsent makes creation atomic, so two threads asking for the same new id get the
        // same ClientInfo; a null id returns null before the map, which rejects null keys, is
        // touched.
        return id == null ? null : create ? clients.computeIfAbsent(id, ClientInfo::new) : clients.get(id);
    }

    public ClientInfo findClient(String id, boolean create) { return getClientInfo(id, create); }

    public CustomerInfo getCustomerInfo(String id) {
        // Unlike getClientInfo, a missing customer is always created.
        return id == null ? null : customers.computeIfAbsent(id, CustomerInfo::new);
    }

    public AccountInfo getAccountInfo(AccountType type, String id, boolean create) {
        if (id == null) {
            return null;
        }
        // Accounts of different types may share an id, so the key joins the type's string form and
        // the id: an id "123" is stored under the type's string followed by ":123".
        String key = type + ":" + id;
        return create ? accounts.computeIfAbsent(key, k -> new AccountInfo(type, id)) : accounts.get(key);
    }

    public AccountInfo getAccount(AccountType type, String id, boolean create) { return getAccountInfo(type, id, create); }

    public BrokerInfo getMarginInfo(String accountNo, boolean create) {
        return accountNo == null ? null : create ? marginInfos.computeIfAbsent(accountNo, k -> new BrokerInfo()) : marginInfos.get(accountNo);
    }

    public void putPortfolioSummary(String accountNo, PortfolioSummary summary) {
        synchronized (accountDetails) {
            accountDetails.put(accountNo, summary);
        }
    }

    public void onAccountDetailRemoved(String accountNo) {
    }

    public void putStockList(String accountNo, ArrayList<StockData> list) {
        synchronized (stockLists) {
            stockLists.put(accountNo, list);
        }
    }

    public void addAuthPerson(AuthPerson person, boolean firstForClient) {
        synchronized (authPersons) {
            if (firstForClient) {
                // With firstForClient set, earlier persons of the same client are dropped first so
                // the new batch replaces the old; a person whose clientId is null removes nothing,
                // because equals on a stored id never matches null.
                authPersons.removeIf(p -> p.clientId != null && p.clientId.equals(person.clientId));
            }
            authPersons.add(person);
        }
        // Runs after the lock is released, so listeners are called without holding authPersons.
        notifyChanged(QuoteField.AuthPersons);
    }

    /** An exchange's settings by its market id. */
    public SecurityInfo getExchange(short market) {
        return SecurityRegistry.findByMarket(market);
    }

    public SecurityInfo getMarketByIndex(String indexSymbol) {
        return SecurityRegistry.findBySymbol(indexSymbol);
    }

    // ---- orders ----

    public Order findOrder(String ref, boolean byExchangeId, boolean create, boolean notify) {
        // Linear scan by orderRef in list order; a null ref never matches. With create set and no
        // match, a new Order for ref is returned but not added to orders.
        synchronized (orders) {
            for (Order order : orders) {
                if (ref != null && ref.equals(order.orderRef)) {
                    return order;
                }
            }
        }
        return create ? new Order(ref) : null;
    }

    public Order getOrder(String ref, boolean byExchangeId, boolean create, boolean notify) { return findOrder(ref, byExchangeId, create, notify); }

    public boolean hasOrder(String ref, boolean byExchangeId, boolean notify) {
        return findOrder(ref, byExchangeId, false, false) != null;
    }

    /** Adds the order, or replaces the one with its reference. */
    public void addOrder(Order order, boolean notify, boolean sort) {
        synchronized (orders) {
            // findOrder takes the same monitor again, which Java's reentrant locks allow; find and
            // replace under one lock keep another thread from adding the same reference in
            // between.
            Order old = findOrder(order.orderRef, false, false, false);
            if (old != null) {
                // A replacement keeps the old order's position; new references are appended, so
                // the list stays in arrival order.
                orders.set(orders.indexOf(old), order);
            } else {
                orders.add(order);
            }
        }
        notifyChanged(QuoteField.Orders);
    }

    public void updateOrder(Order order, boolean notify, boolean sort) { addOrder(order, notify, sort); }

    /**
     * Each order goes through addOrder on its own, so listeners hear one Orders change per order;
     * replaceOrders clears and notifies once.
     */
    public void addOrders(ArrayList<Order> list, boolean notify, boolean sort, boolean replace) {
        for (Order order : list) {
            addOrder(order, notify, sort);
        }
    }

    public void replaceOrders(ArrayList<Order> list, boolean notify, boolean sort, boolean keep) {
        synchronized (orders) {
            orders.clear();
            orders.addAll(list);
        }
        notifyChanged(QuoteField.Orders);
    }

    // ---- holdings ----

    public Payee findPayee(String clientId, String code, String exchange, boolean create) {
        synchronized (payees) {
            for (Payee payee : payees) {
                // A null code never matches; a null clientId matches a payee of any client, and
                // the first match in list order wins.
                if (code != null && code.equals(payee.code) && (clientId == null || clientId.equals(payee.clientId))) {
                    return payee;
                }
            }
        }
        // The new Payee is not stored; addPayee appends without checking for one with the same
        // code.
        return create ? new Payee(clientId, code, exchange) : null;
    }

    public void addPayee(Payee payee) {
        synchronized (payees) {
            payees.add(payee);
        }
        notifyChanged(QuoteField.StockHoldings);
    }

    /** The client's holdings become list; with all set, the list is all of them, else it replaces only the stocks it holds. */
    public void setStockHoldings(ArrayList<Payee> list, String clientId, boolean all, boolean notify) {
        synchronized (payees) {
            // A payee is dropped when it belongs to the client (any client if clientId is null)
            // and either all is set or list holds its code. Example: client C1 holds 00005 and
            // 00700, list holds 00005, all false: C1's 00005 is replaced and 00700 stays; with all
            // true both go. list is then appended whatever its payees' clientIds. With all false,
            // n.code.equals is called on list's payees, so a null code there throws.
            payees.removeIf(p -> (clientId == null || clientId.equals(p.clientId)) && (all || list.stream().anyMatch(n -> n.code.equals(p.code))));
            payees.addAll(list);
        }
        notifyChanged(QuoteField.StockHoldings);
    }

    public void updateHoldings(ArrayList<Payee> list, String clientId, boolean all, boolean notify) { setStockHoldings(list, clientId, all, notify); }

    public void setPendingTransactions(String clientId, ArrayList<PendingTransaction> list) {
        synchronized (pendingTransactions) {
            pendingTransactions.put(clientId, list);
        }
    }

    /** The client's right subscriptions. */
    public ArrayList<RightsEntry> getSubscriptions(String clientId) {
        // Returns a new list, so callers iterate it without holding rightsEntries; a null clientId
        // finds nothing.
        ArrayList<RightsEntry> list = new ArrayList<>();
        synchronized (rightsEntries) {
            for (RightsEntry entry : rightsEntries) {
                if (entry.clientId != null && entry.clientId.equals(clientId)) {
                    list.add(entry);
                }
            }
        }
        return list;
    }

    public ArrayList<RightsEntry> getAllSubscriptions(String clientId) { return getSubscriptions(clientId); }
    /** The references of the orders held, in the order they came. */
    public ArrayList<String> getOrderIds(boolean derivatives, boolean options) {
        ArrayList<String> ids = new ArrayList<>();
        synchronized (orders) {
            // Copies the references under the lock; the returned list does not follow later
            // changes.
            for (Order order : orders) ids.add(order.orderRef);
        }
        return ids;
    }

    /** The order with this reference (of the equity, derivatives or options book), or null. */
    public Order create(String ref, boolean byExchangeId, boolean derivatives, boolean options) {
        // Only looks up: create is passed to findOrder as false, so an unknown ref gives null.
        return findOrder(ref, byExchangeId, false, false);
    }

    // ---- trade books and their trades ----

    public final HashMap<String, ArrayList<model.TradeItem>> tradeBooks = new HashMap<>();
    public final HashMap<String, model.TicketEvent> ticketEvents = new HashMap<>();

    /** The trades of a trade book; null for a book not known. */
    public ArrayList<model.TradeItem> getTradeItems(String bookId) {
        synchronized (tradeBooks) {
            ArrayList<model.TradeItem> items = tradeBooks.get(bookId);
            // A copy is returned so the caller can walk it outside the tradeBooks lock.
            return items == null ? null : new ArrayList<>(items);
        }
    }

    /** The trade's ticket by order, trade and side, made when missing and create is set. */
    public model.TicketEvent getTicketEvent(String orderId, String tradeId, boolean isBuy, boolean create) {
        // The key joins the parts with slashes, e.g. order O1, trade T9, buy gives "O1/T9/true",
        // so the buy and sell sides of one trade get separate tickets; lookup and creation share
        // one lock, so each key gets one ticket.
        String key = orderId + "/" + tradeId + "/" + isBuy;
        synchronized (ticketEvents) {
            model.TicketEvent event = ticketEvents.get(key);
            if (event == null && create) {
                event = new model.TicketEvent(orderId, tradeId, isBuy);
                ticketEvents.put(key, event);
            }
            return event;
        }
    }

    /** The holdings of a client, as keys. */
    public ArrayList<holdings.HoldingKey> getHoldingKeys(String clientId) {
        ArrayList<holdings.HoldingKey> keys = new ArrayList<>();
        synchronized (payees) {
            for (Payee payee : payees) {
                // Unlike findPayee, a null clientId matches nothing here and yields an empty list.
                if (clientId != null && clientId.equals(payee.clientId)) {
                    keys.add(new holdings.HoldingKey(payee.clientId, payee.code, payee.exchange));
                }
            }
        }
        return keys;
    }

    public Payee getPosition(holdings.HoldingKey key, boolean create) {
        // key must be non-null; a key whose clientId is null matches a payee of any client.
        return findPayee(key.clientId, key.code, key.exchange, create);
    }
}
