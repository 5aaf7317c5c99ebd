/*
 * Holds one client of the login: names by language, account and risk details, permission flags,
 * and home and office addresses. The name setter always raises Name, and the four home-address
 * setters raise their field only on a real change; every other setter stores without notice. The
 * office addresses are plain fields, so whoever fills them must then call updateOfficeAddress for
 * listeners to hear of it.
 */
package account;

import broker.BrokerInfo;
import data.DataSource;
import java.util.ArrayList;
import lang.Language;
import types.QuoteField;

/** A client of the login: names, account type, permissions and addresses. */
public class ClientInfo extends DataSource {
    public ClientInfo(String clientId) {
        this.clientId = clientId;
    }

    public final String clientId;
    public final BrokerInfo names = new BrokerInfo();

    public String address4;
    public String address3;
    public String address2;
    public String address1;
    public String idIssuePlace;
    public String idNumber;
    public String agentCode;
    public String issueRefNo;
    public String riskType;
    public String alias;
    public String options;
    public int accountType;
    public void setName(Language language, String name) {
        // Writes the name for that language into the holder and notifies Name even when nothing
        // changed.
        names.put(language, name);
        notifyChanged(QuoteField.Name);
    }
    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int sblType;
    public void setOptions(String options) {
        this.options = options;
    }

    /**
     * The permission flags below default to false and have no setters; they are written directly.
     */
    public boolean bankGatewayAllowed;
    public boolean ocwAllowed;
    public boolean ciaAllowed;
    public boolean octAllowed;
    public boolean rightSubAllowed;
    public boolean monthReportAllowed;
    public boolean tPlusFlag;
    public double dayTradeLevel;
    public int bankGwType;
    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setRiskType(String riskType) {
        this.riskType = riskType;
    }

    public void setIssueRefNo(String issueRefNo) {
        this.issueRefNo = issueRefNo;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public String customerId;
    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIdIssuePlace(String idIssuePlace) {
        this.idIssuePlace = idIssuePlace;
    }

    public void setAddress1(String address1) {
        // With the null-aware comparison, equal values, including null over null, raise no
        // Address1 notice.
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

    public String officeAddress1;
    /**
     * Raises only OfficeAddress1, whichever of the four office lines changed.
     */
    public void updateOfficeAddress() { notifyChanged(QuoteField.OfficeAddress1); }
    public String officeAddress2;
    public String officeAddress3;
    public String officeAddress4;
    /**
     * A raw list, so its element type is not checked; authPersonId beside it holds a single id.
     */
    public ArrayList authPersonIds = new ArrayList();
    public String authPersonId;

    // Contact details the client info screen shows.
    public String smsNum, faxNum, email, custodyId;
}
