package account;

import data.DataSource;

import java.util.ArrayList;

/** A client's account of one market: its client id and the currencies it holds. */
public class AccountInfo extends DataSource {
    public String clientId;
    public final ArrayList<String> currencies = new ArrayList<>();
}
