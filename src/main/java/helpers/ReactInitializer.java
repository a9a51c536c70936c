package helpers;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactInitializer {
  /** Creates the React context and its native modules unless one exists. */
  public static void initialize(Context context, ReactInstanceManager reactInstanceManager) {
    if (reactInstanceManager.getCurrentReactContext() == null) {
      reactInstanceManager.createReactContextInBackground();
    }
  }
}
