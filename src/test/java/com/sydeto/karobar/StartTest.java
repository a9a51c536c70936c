/*
 * Launches MainActivity as the launcher would, from the manifest's launch intent. It then checks
 * the splash dialog, the React root view, the component and JS module names and the native modules
 * registered. NativeJobsTest reuses its launch, react and module helpers and its Settled promise.
 */
package com.sydeto.karobar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;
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

/** Starts the app as Android does; prints its screen and what JS can reach. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  /** The activity of the manifest's launcher entry, started and resumed. */
  static ActivityController<MainActivity> launch() {
    Application app = RuntimeEnvironment.getApplication();
    // The intent comes from the manifest, so this test depends on the launcher entry pointing at
    // MainActivity.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // setup runs create, start, postCreate, resume and visible, so the activity is resumed when it
    // returns.
    return Robolectric.buildActivity(MainActivity.class, launch).setup();
  }

  static ReactContext react() {
    // The context held by the host's instance manager; null if none has been created yet.
    return ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
  }

  static NativeModuleManager module() {
    // The module is looked up by the name it registers; this is null if no package provides it.
    return (NativeModuleManager) react().nativeModules.get("NativeModuleManager");
  }

  /** A promise as JS hands it in: keeps what it is given. */
  static class Settled extends ArrayList<Object> implements Promise {
    @Override
    public void resolve(Object value) {
      add(value);
    }

    @Override
    public void reject(String code, String message) {
      // Only the code is kept, so tests compare error codes and ignore messages.
      add(code);
    }
  }

  @Test
  public void startsFromTheManifest() {
    MainActivity activity = launch().get();
    assertEquals(MainActivity.class.getName(), activity.getIntent().getComponent().getClassName());
    Dialog splash = ShadowDialog.getLatestDialog();
    View root = activity.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
    // Printed for a reader of the test output; the assertions below do the checking.
    System.out.println("splash dialog showing: " + splash.isShowing() + "\nroot view: " + root + " running "
        + activity.delegate.mainComponentName + " from JS module " + activity.delegate.jsMainModule
        + "\nnative modules JS can reach: " + react().nativeModules.keySet());

    assertTrue(splash.isShowing());
    // The splash dialog must use the app's SplashScreenTheme.
    assertEquals(R.style.SplashScreenTheme, ((ContextThemeWrapper) splash.getContext()).getThemeResId());
    assertEquals(activity.delegate.rootView, root);
    assertEquals("EDukandar", activity.delegate.mainComponentName);
    assertEquals("index", activity.delegate.jsMainModule);
    // Exactly two modules must be registered, KeyEventModule and NativeModuleManager.
    assertEquals("[KeyEventModule, NativeModuleManager]", react().nativeModules.keySet().toString());
  }
}
