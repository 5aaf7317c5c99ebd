/*
 * Records one person authorised on a client account, keyed by client id and person id. Names go
 * into a per-language holder and always raise a Name notice. The nationality and address setters
 * notify only when the value really changes, using a null-aware comparison, while the id setters
 * store without notice. equals and hashCode use only the two ids, so copies with different details
 * still compare equal.
 */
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

    /**
     * Not final, unlike id, yet equals and hashCode depend on it, so it must not change while the
     * person is held in a hash set or used as a map key.
     */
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
    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public final BrokerInfo names = new BrokerInfo();

    /**
     * Raises Name on every call, even when the stored name for that language is unchanged.
     */
    public void setName(Language language, String name) {
        names.put(language, name);
        notifyChanged(QuoteField.Name);
    }
    public void setIdIssuePlace(String idIssuePlace) {
        this.idIssuePlace = idIssuePlace;
    }

    public void setIdExpiryDate(Date idExpiryDate) {
        this.idExpiryDate = idExpiryDate;
    }

    public void setNationality(String nationality) {
        // Objects.equals counts two nulls as equal, so setting null over null raises nothing,
        // while null over a value still raises Nationality.
        if (!java.util.Objects.equals(this.nationality, nationality)) {
            this.nationality = nationality;
            notifyChanged(QuoteField.Nationality);
        }
    }

    public void setAddress1(String address1) {
        if (!java.util.Objects.equals(this.address1, address1)) {
            this.address1 = address1;
            notifyChanged(QuoteField.Address1);
        }
    }

    public void setAddress2(String address2) {
        if (!java.util.Objects.equals(this.address2, address2)) {
            this.address2 = address2;
            notifyChanged(QuoteField.Address2);
        }
    }

    public void setAddress3(String address3) {
        if (!java.util.Objects.equals(this.address3, address3)) {
            this.address3 = address3;
            notifyChanged(QuoteField.Address3);
        }
    }

    public void setAddress4(String address4) {
        if (!java.util.Objects.equals(this.address4, address4)) {
            this.address4 = address4;
            notifyChanged(QuoteField.Address4);
        }
    }

    public int docType;
    public int accountType;

    public Date issueDate;
    public String mobileNum;

    /** One person per client and id (the client info screen finds the store's copy by it). */
    @Override
    public boolean equals(Object o) {
        // Compares with Objects.equals, so null ids match each other; instanceof also lets
        // subclasses compare as AuthPerson.
        return o instanceof AuthPerson && java.util.Objects.equals(clientId, ((AuthPerson) o).clientId) && java.util.Objects.equals(id, ((AuthPerson) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, which keeps the equals and hashCode
        // contract.
        return java.util.Objects.hash(clientId, id);
    }
}
