// Stand-in for androidx.webkit's internal feature check level (minified).
package webassets;

public final class WebViewChecks {
    public static int level;
}
