/*
 * Holds a client's linked bank account, identified by client id and account id. Only bankName and
 * accountNo raise change notices, and only when their value really changes; the other details are
 * stored without notice. update copies a later reply's details into this instance, so listeners
 * already attached keep the same object.
 */
package account;

import data.DataSource;
import types.QuoteField;

/** A bank account linked to a client. */
public class BankAccount extends DataSource {
    public BankAccount(String clientId, String id) {
        this.clientId = clientId;
        this.id = id;
    }

    public final String clientId, id;

    public String accountNo;
    public String bankId;
    public String accountNumber;
    public String branchId;
    public String bankCode;
    public String bankName;
    public void setBankName(String bankName) {
        if (!java.util.Objects.equals(this.bankName, bankName)) {
            this.bankName = bankName;
            notifyChanged(QuoteField.BankName);
        }
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public boolean fromServer;
    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setAccountNo(String accountNo) {
        if (!java.util.Objects.equals(this.accountNo, accountNo)) {
            this.accountNo = accountNo;
            notifyChanged(QuoteField.AccountNo);
        }
    }

    /**
     * An account counts as invalid when its id is null or empty.
     */
    public boolean isValid() { return id != null && !id.isEmpty(); }
    /** Takes the values of the same account from a later reply. */
    public void update(BankAccount other) {
        // Name and number go through their notifying setters, so listeners hear only of fields
        // that changed; the final ids and fromServer are left as they were.
        setBankName(other.bankName);
        bankCode = other.bankCode;
        branchId = other.branchId;
        bankId = other.bankId;
        accountNumber = other.accountNumber;
        setAccountNo(other.accountNo);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BankAccount && id.equals(((BankAccount) o).id) && java.util.Objects.equals(clientId, ((BankAccount) o).clientId);
    }

    @Override
    public int hashCode() {
        // Uses only id, which still agrees with equals, since accounts that compare equal always
        // share an id.
        return id.hashCode();
    }
}
