// Stand-in for React Native's host: holds the one instance manager, made from the packages.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
  private final Application application;
  private ReactInstanceManager instanceManager;

  protected ReactNativeHost(Application application) {
    this.application = application;
  }

  public abstract boolean getUseDeveloperSupport();

  protected abstract List<ReactPackage> getPackages();

  protected abstract String getJSMainModuleName();

  protected abstract boolean isNewArchEnabled();

  public ReactInstanceManager getReactInstanceManager() {
    if (instanceManager == null) {
      // Only the application and packages reach the manager here; the real host also passes the JS
      // main module name and developer-support flag.
      instanceManager = new ReactInstanceManager(application, getPackages());
    }
    return instanceManager;
  }
}
