// Stand-in for the splash screen library: a dialog in the given theme over the activity, until JS
// hides it.
package splash;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

public class SplashScreen {
  public static void init(Activity activity, int themeResId, boolean fullScreen) {
    Dialog dialog = new Dialog(activity, themeResId);
    dialog.setCancelable(false);
    if (fullScreen) {
      dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    dialog.show();
  }
}
