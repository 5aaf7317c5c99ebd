package asset;

/** One entry of a code list the broker sends: an order type or a security's names. */
public class AssetInfo {
    public String code;
    public String englishName;
    public String chineseName;
    public boolean isDefault;
}
