// Stand-in for androidx.emoji2's package signature helper.
package helpers;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

public interface SignatureHelper {
    Signature[] getSignatures(PackageManager manager, String packageName) throws PackageManager.NameNotFoundException;
}
