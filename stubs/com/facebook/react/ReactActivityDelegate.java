// Stand-in for React Native's activity delegate: a plain root view for the component (no JS runs).
package com.facebook.react;

import android.app.Activity;
import android.widget.FrameLayout;

public class ReactActivityDelegate {
  private final Activity activity;
  public final String mainComponentName;
  public String jsMainModule;
  public FrameLayout rootView;

  public ReactActivityDelegate(Activity activity, String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  public void onCreate() {
    jsMainModule = ((ReactApplication) activity.getApplication()).getReactNativeHost().getJSMainModuleName();
    rootView = new FrameLayout(activity);
    activity.setContentView(rootView);
  }
}
