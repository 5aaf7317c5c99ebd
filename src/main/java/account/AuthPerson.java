package account;

import broker.BrokerInfo;
import data.DataSource;
import java.util.Date;
import lang.Language;
import types.QuoteField;

/** A person authorised on a client account. */
public class AuthPerson extends DataSource {
    public AuthPerson(String clientId, String id) {
        this.clientId = clientId;
        this.id = id;
    }

    public String clientId;
    public final String id;

    public String address4;
    public String address3;
    public String address2;
    public String address1;
    public String nationality;
    public Date idExpiryDate;
    public String idIssuePlace;
    public String idNo;
    public void setIdNo(String a0) { if (!(java.util.Objects.equals(idNo, a0))) { idNo = a0; } }
    public final BrokerInfo names = new BrokerInfo();

    public void setName(Language language, String name) {
        names.put(language, name);
        notifyChanged(QuoteField.Name);
    }
    public void setIdIssuePlace(String a0) { if (!(java.util.Objects.equals(idIssuePlace, a0))) { idIssuePlace = a0; } }
    public void setIdExpiryDate(Date a0) { if (!(java.util.Objects.equals(idExpiryDate, a0))) { idExpiryDate = a0; } }
    public void setNationality(String a0) { if (!(java.util.Objects.equals(nationality, a0))) { nationality = a0; notifyChanged(QuoteField.Nationality); } }
    public void setAddress1(String a0) { if (!(java.util.Objects.equals(address1, a0))) { address1 = a0; notifyChanged(QuoteField.Address1); } }
    public void setAddress2(String a0) { if (!(java.util.Objects.equals(address2, a0))) { address2 = a0; notifyChanged(QuoteField.Address2); } }
    public void setAddress3(String a0) { if (!(java.util.Objects.equals(address3, a0))) { address3 = a0; notifyChanged(QuoteField.Address3); } }
    public void setAddress4(String a0) { if (!(java.util.Objects.equals(address4, a0))) { address4 = a0; notifyChanged(QuoteField.Address4); } }
    public int docType;
    public int accountType;

    public Date issueDate;
    public String mobileNum;

    /** One person per client and id (the client info screen finds the store's copy by it). */
    @Override
    public boolean equals(Object o) {
        return o instanceof AuthPerson && java.util.Objects.equals(clientId, ((AuthPerson) o).clientId) && java.util.Objects.equals(id, ((AuthPerson) o).id);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(clientId, id);
    }
}
