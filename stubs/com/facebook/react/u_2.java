// Stand-in for React Native's host: holds the one instance manager, made from the packages.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class u_2 {
  private final Application application;
  private ReactInstanceManager instanceManager;

  protected u_2(Application application) {
    this.application = application;
  }

  public abstract boolean o();

  protected abstract List<v_2> i();

  protected abstract String f();

  protected abstract boolean q();

  public ReactInstanceManager j() {
    if (instanceManager == null) {
      instanceManager = new ReactInstanceManager(application, i());
    }
    return instanceManager;
  }
}
