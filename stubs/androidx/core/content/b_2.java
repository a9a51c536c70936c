// Stand-in for androidx's ContextCompat: the permission check for this process.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class b_2 {
  public static int a(Context context, String permission) {
    return context.checkPermission(permission, Process.myPid(), Process.myUid());
  }
}
