package com.sydeto.karobar;

import android.app.Application;

import com.facebook.react.defaults.d_2;
import com.facebook.react.h_2;
import com.facebook.react.o_2;
import com.facebook.react.u_2;
import com.facebook.react.v_2;
import com.facebook.soloader.SoLoader;

import java.util.List;

import helpers.AppReactPackage;

public class MainApplication extends Application implements o_2 {
  /**
   * Non-null only between the activity's onResume and onPause.
   */
  private static MainActivity mainActivity;

  public static MainActivity getMainActivity(){
    return mainActivity;
  }

  public static void setMainActivity(MainActivity activity){
    mainActivity = activity;
  }

  private final u_2 reactNativeHost =
      new d_2(this) {
        @Override
        public boolean o() {
          return false;
        }

        @Override
        protected List<v_2> i() {
          @SuppressWarnings("UnnecessaryLocalVariable")
          List<v_2> packages = new h_2(this).a();
          // The app's own package is added after the default packages.
          packages.add(new AppReactPackage());
          return packages;
        }

        @Override
        protected String f() {
          return "index";
        }

        @Override
        protected boolean q() {
          return false;
        }
      };

  @Override
  public u_2 a() {
    return reactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // The native library loader is initialized before the React setup that follows.
    SoLoader.init(this, false);
    helpers.ReactInitializer.initialize(this, a().j());
  }

}
