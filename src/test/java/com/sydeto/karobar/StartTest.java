package com.sydeto.karobar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as Android does and prints what its screen holds and what JS can reach. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  /** The launcher activity from the manifest, started and resumed. */
  static ActivityController<MainActivity> launch() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    return (ActivityController<MainActivity>) (Object) Robolectric.buildActivity(launcher, launch).setup();
  }

  static ReactContext react() {
    return ((MainApplication) RuntimeEnvironment.getApplication()).a().j().getCurrentReactContext();
  }

  static NativeModuleManager module() {
    return (NativeModuleManager) react().nativeModules.get("NativeModuleManager");
  }

  /** A promise as JS hands it in: keeps each value resolved and each code rejected. */
  static class Settled extends ArrayList<Object> implements Promise {
    @Override
    public void resolve(Object value) {
      add(value);
    }

    @Override
    public void reject(String code, String message) {
      add(code);
    }
  }

  @Test
  public void startsFromTheManifest() throws Exception {
    MainActivity activity = launch().get();
    Dialog splash = ShadowDialog.getLatestDialog();
    TypedValue background = new TypedValue();
    splash.getContext().getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
    ViewGroup content = activity.findViewById(android.R.id.content);
    System.out.println("application: " + activity.getApplication().getClass().getName() + ", launcher: "
        + activity.getClass().getName() + "\nsplash dialog showing: " + splash.isShowing() + ", background #"
        + Integer.toHexString(background.data) + "\nroot view: " + content.getChildAt(0).getClass().getSimpleName()
        + " running component " + activity.delegate.mainComponentName + " from JS module "
        + activity.delegate.jsMainModule + "\nnative modules JS can reach: " + react().nativeModules.keySet());

    assertTrue(splash.isShowing());
    assertEquals(activity.getColor(R.color.splash_background), background.data);
    assertEquals(activity.delegate.rootView, content.getChildAt(0));
    assertEquals("EDukandar", activity.delegate.mainComponentName);
    assertEquals("index", activity.delegate.jsMainModule);
    assertEquals("[KeyEventModule, NativeModuleManager]", react().nativeModules.keySet().toString());
  }
}
