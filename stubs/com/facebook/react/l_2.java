// Stand-in for React Native's activity: its delegate puts the React root in place.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class l_2 extends Activity {
  public m_2 delegate;

  protected abstract String p0();

  protected abstract m_2 o0();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    delegate = o0();
    delegate.onCreate();
  }
}
