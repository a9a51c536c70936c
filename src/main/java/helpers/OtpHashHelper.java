/*
 * Computes an 11-character hash of the app's package name and its first signing signature. It
 * takes SHA-256 of the name, a space and the signature's hex characters, keeps 9 bytes and
 * Base64-encodes them. It returns null when the package or the algorithm can't be found.
 */
package helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/** The SMS retriever's hash of the app's package name and signing signature. */
public class OtpHashHelper {
  private final Context context;

  public OtpHashHelper(Context context) {
    this.context = context;
  }

  public String getHash() {
    String packageName = context.getPackageName();
    try {
      // Only the first entry of the signatures array is used.
      Signature signature = context.getPackageManager()
          .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0];
      byte[] digest = MessageDigest.getInstance("SHA-256")
          .digest((packageName + " " + signature.toCharsString()).getBytes(StandardCharsets.UTF_8));
      // 9 bytes are 72 bits, which Base64 writes as exactly 12 characters with no padding;
      // substring then keeps the first 11.
      return Base64.encodeToString(Arrays.copyOf(digest, 9), Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11);
    } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
      return null;
    }
  }
}
