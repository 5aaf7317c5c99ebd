// Stand-in for the minified androidx.emoji2 signature helper before API 28.
package androidx.emoji2.text;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import helpers.SignatureHelper;

public class d_2 implements SignatureHelper {
    @SuppressLint("PackageManagerGetSignatures")
    @Override
    public Signature[] getSignatures(PackageManager manager, String packageName) throws PackageManager.NameNotFoundException {
        // In this stub e_2 inherits this call too, unlike androidx, which reads signing
        // certificates from API 28.
        return manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }
}
