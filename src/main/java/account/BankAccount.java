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
    public void setBankName(String a0) { if (!(java.util.Objects.equals(bankName, a0))) { bankName = a0; notifyChanged(QuoteField.BankName); } }
    public void setBankCode(String a0) { if (!(java.util.Objects.equals(bankCode, a0))) { bankCode = a0; } }
    public void setBranchId(String a0) { if (!(java.util.Objects.equals(branchId, a0))) { branchId = a0; } }
    public void setAccountNumber(String a0) { if (!(java.util.Objects.equals(accountNumber, a0))) { accountNumber = a0; } }
    public boolean fromServer;
    public void setBankId(String a0) { if (!(java.util.Objects.equals(bankId, a0))) { bankId = a0; } }
    public void setAccountNo(String a0) { if (!(java.util.Objects.equals(accountNo, a0))) { accountNo = a0; notifyChanged(QuoteField.AccountNo); } }
    public boolean isValid() { return id != null && !id.isEmpty(); }
    /** Takes the values of the same account from a later reply. */
    public void update(BankAccount other) {
        bankName = other.bankName;
        bankCode = other.bankCode;
        branchId = other.branchId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BankAccount && id.equals(((BankAccount) o).id) && java.util.Objects.equals(clientId, ((BankAccount) o).clientId);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
