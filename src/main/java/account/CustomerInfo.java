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
    public void setAlias(String a0) { if (!(java.util.Objects.equals(alias, a0))) { alias = a0; } }
    public String phoneCode;
    public final BrokerInfo names = new BrokerInfo();

    public void setName(Language language, String name) {
        names.put(language, name);
        notifyChanged(QuoteField.Name);
    }
    public void setRiskType(String a0) { if (!(java.util.Objects.equals(riskType, a0))) { riskType = a0; } }
    public String nationality;
    public String remark;
    public void setZipCode(String a0) { if (!(java.util.Objects.equals(zipCode, a0))) { zipCode = a0; } }
    public void setBirthday(Date a0) { if (!(java.util.Objects.equals(birthday, a0))) { birthday = a0; } }
    public void setIdNumber(String a0) { if (!(java.util.Objects.equals(idNumber, a0))) { idNumber = a0; } }
    public void setIdIssuePlace(String a0) { if (!(java.util.Objects.equals(idIssuePlace, a0))) { idIssuePlace = a0; } }
    public void setAddress1(String a0) { if (!(java.util.Objects.equals(address1, a0))) { address1 = a0; notifyChanged(QuoteField.Address1); } }
    public void setAddress2(String a0) { if (!(java.util.Objects.equals(address2, a0))) { address2 = a0; notifyChanged(QuoteField.Address2); } }
    public void setAddress3(String a0) { if (!(java.util.Objects.equals(address3, a0))) { address3 = a0; notifyChanged(QuoteField.Address3); } }
    public void setAddress4(String a0) { if (!(java.util.Objects.equals(address4, a0))) { address4 = a0; notifyChanged(QuoteField.Address4); } }
    public void setIdExpiryDate(Date a0) { if (!(java.util.Objects.equals(idExpiryDate, a0))) { idExpiryDate = a0; } }
    public void setSex(int a0) { if (!(sex == a0)) { sex = a0; } }
    public String occupation;

    // Details the client info screen shows.
    public Date issueDate;
    public String mobileNum, homeNum, faxNum;
}
