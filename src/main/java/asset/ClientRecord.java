package asset;

/** A client of the login as the broker info lists it, before it is applied to ClientInfo. */
public class ClientRecord {
    public String clientId;
    public String name, nameEn, nameTc;
    public String accountType;
    public String sblFlag;
    public String options;
    public String bankGatewayFlag, ocwFlag, ciaFlag, octFlag, rightSubFlag, monthReportFlag, tPlusFlag;
    public double dayTradeLevel = Double.NaN;

    public ClientRecord(String clientId) {
        this.clientId = clientId;
    }
}
