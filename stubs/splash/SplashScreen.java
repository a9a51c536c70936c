// Stand-in for the splash screen library: a dialog in the given theme over the activity.
package splash;

import android.app.Activity;
import android.app.Dialog;

public class SplashScreen {
  public static void init(Activity activity, int themeResId, boolean fullScreen) {
    Dialog dialog = new Dialog(activity, themeResId);
    dialog.show();
  }
}
