// Stand-in for React Native's default host.
package com.facebook.react.defaults;

import android.app.Application;

import com.facebook.react.u_2;

public abstract class d_2 extends u_2 {
  protected d_2(Application application) {
    super(application);
  }
}
