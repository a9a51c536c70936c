// Stand-in for React Native's default activity delegate (fabric and concurrent root unused here).
package com.facebook.react.defaults;

import android.app.Activity;

import com.facebook.react.m_2;

public class c_2 extends m_2 {
  public c_2(Activity activity, String mainComponentName, boolean fabricEnabled, boolean concurrentRootEnabled) {
    super(activity, mainComponentName);
  }
}
