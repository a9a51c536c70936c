/*
 * Builds the React Native host for the app and keeps a static reference to the resumed
 * MainActivity so native modules can reach it. The host lists the autolinked packages plus
 * AppReactPackage, loads the "index" module, and turns off developer support and the new
 * architecture.
 */
package com.sydeto.karobar;

import android.app.Application;

import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;

import java.util.List;

import helpers.AppReactPackage;

public class MainApplication extends Application implements ReactApplication {
  /**
   * Static, so callers must handle null. It is set in MainActivity.onResume and cleared in
   * onPause.
   */
  private static MainActivity mainActivity;

  public static MainActivity getMainActivity(){
    return mainActivity;
  }

  public static void setMainActivity(MainActivity activity){
    mainActivity = activity;
  }

  private final ReactNativeHost reactNativeHost =
      new DefaultReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
          return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
          @SuppressWarnings("UnnecessaryLocalVariable")
          List<ReactPackage> packages = new PackageList(this).getPackages();
          // PackageList returns the autolinked packages; this package is appended so its modules
          // register alongside them.
          packages.add(new AppReactPackage());
          return packages;
        }

        @Override
        protected String getJSMainModuleName() {
          return "index";
        }

        @Override
        protected boolean isNewArchEnabled() {
          return false;
        }
      };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Native libraries are initialised before ReactInitializer receives the instance manager.
    SoLoader.init(this, false);
    helpers.ReactInitializer.initialize(this, getReactNativeHost().getReactInstanceManager());
  }

}
