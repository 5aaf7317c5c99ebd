/*
 * Holds a customer behind a client: names by language, identity papers, birthday, occupation,
 * contact details and home address. Only setName and the four address setters raise change
 * notices, and the address setters do so only when the value really changes. The identity,
 * birthday, sex and zip code setters store without notice.
 */
package account;

import broker.BrokerInfo;
import data.DataSource;
import java.util.Date;
import lang.Language;
import types.QuoteField;

/** A customer behind a client: identity and addresses. */
public class CustomerInfo extends DataSource {
    public CustomerInfo(String customerId) {
        this.customerId = customerId;
    }

    public final String customerId;

    /**
     * An int code with no meaning fixed here; it stays 0 until setSex is called.
     */
    public int sex;
    public Date idExpiryDate;
    public String address4;
    public String address3;
    public String address2;
    public String address1;
    public String idIssuePlace;
    public String idNumber;
    public Date birthday;
    public String zipCode;
    public String riskType;
    public String alias;
    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String phoneCode;
    public final BrokerInfo names = new BrokerInfo();

    /**
     * Notifies Name on every call, whether or not the name changed.
     */
    public void setName(Language language, String name) {
        names.put(language, name);
        notifyChanged(QuoteField.Name);
    }
    public void setRiskType(String riskType) {
        this.riskType = riskType;
    }

    public String nationality;
    public String remark;
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIdIssuePlace(String idIssuePlace) {
        this.idIssuePlace = idIssuePlace;
    }

    public void setAddress1(String address1) {
        // Objects.equals makes null over null a no-op, while null over text still raises Address1.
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

    public void setIdExpiryDate(Date idExpiryDate) {
        this.idExpiryDate = idExpiryDate;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String occupation;

    // Details the client info screen shows.
    public Date issueDate;
    /**
     * Plain fields with no setters, so changing them raises no notice.
     */
    public String mobileNum, homeNum, faxNum;
}
