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
        names.put(language, name);
        notifyChanged(QuoteField.Name);
    }
    public void setAccountType(int a0) { if (!(accountType == a0)) { accountType = a0; } }
    public int sblType;
    public void setOptions(String a0) { if (!(java.util.Objects.equals(options, a0))) { options = a0; } }
    public boolean bankGatewayAllowed;
    public boolean ocwAllowed;
    public boolean ciaAllowed;
    public boolean octAllowed;
    public boolean rightSubAllowed;
    public boolean monthReportAllowed;
    public boolean tPlusFlag;
    public double dayTradeLevel;
    public int bankGwType;
    public void setAlias(String a0) { if (!(java.util.Objects.equals(alias, a0))) { alias = a0; } }
    public void setRiskType(String a0) { if (!(java.util.Objects.equals(riskType, a0))) { riskType = a0; } }
    public void setIssueRefNo(String a0) { if (!(java.util.Objects.equals(issueRefNo, a0))) { issueRefNo = a0; } }
    public void setAgentCode(String a0) { if (!(java.util.Objects.equals(agentCode, a0))) { agentCode = a0; } }
    public String customerId;
    public void setIdNumber(String a0) { if (!(java.util.Objects.equals(idNumber, a0))) { idNumber = a0; } }
    public void setIdIssuePlace(String a0) { if (!(java.util.Objects.equals(idIssuePlace, a0))) { idIssuePlace = a0; } }
    public void setAddress1(String a0) { if (!(java.util.Objects.equals(address1, a0))) { address1 = a0; notifyChanged(QuoteField.Address1); } }
    public void setAddress2(String a0) { if (!(java.util.Objects.equals(address2, a0))) { address2 = a0; notifyChanged(QuoteField.Address2); } }
    public void setAddress3(String a0) { if (!(java.util.Objects.equals(address3, a0))) { address3 = a0; notifyChanged(QuoteField.Address3); } }
    public void setAddress4(String a0) { if (!(java.util.Objects.equals(address4, a0))) { address4 = a0; notifyChanged(QuoteField.Address4); } }
    public String officeAddress1;
    public void updateOfficeAddress() { notifyChanged(QuoteField.OfficeAddress1); }
    public String officeAddress2;
    public String officeAddress3;
    public String officeAddress4;
    public ArrayList authPersonIds = new ArrayList();
    public String authPersonId;

    // Contact details the client info screen shows.
    public String smsNum, faxNum, email, custodyId;
}
