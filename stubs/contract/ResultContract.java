// Stand-in for androidx.activity's ActivityResultContracts.StartActivityForResult (minified).
package contract;

public final class ResultContract {
}
