// Stand-in for androidx's FontRequest: a font provider query.
package provider;

import java.util.List;

public class ProviderQuery {
    public final String authority, packageName, query;
    public final List certificates;

    /**
     * Keeps null arguments; androidx FontRequest rejects them.
     */
    public ProviderQuery(String authority, String packageName, String query, List certificates) {
        this.authority = authority;
        this.packageName = packageName;
        this.query = query;
        this.certificates = certificates;
    }
}
