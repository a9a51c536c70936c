package com.sydeto.karobar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as Android does and prints what its screen holds and what JS can reach. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test
  public void startsFromTheManifest() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<?> launcher = Class.forName(launch.getComponent().getClassName());
    MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher.asSubclass(MainActivity.class), launch)
        .setup().get();

    Dialog splash = ShadowDialog.getLatestDialog();
    TypedValue background = new TypedValue();
    splash.getContext().getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
    ViewGroup content = activity.findViewById(android.R.id.content);
    ReactContext react = ((MainApplication) app).a().j().getCurrentReactContext();
    System.out.println("application: " + app.getClass().getName() + ", launcher: " + launcher.getName()
        + "\nsplash dialog showing: " + splash.isShowing() + ", background #" + Integer.toHexString(background.data)
        + "\nroot view: " + content.getChildAt(0).getClass().getSimpleName() + " running component "
        + activity.delegate.mainComponentName + " from JS module " + activity.delegate.jsMainModule
        + "\nnative modules JS can reach: " + react.nativeModules.keySet());

    assertTrue(splash.isShowing());
    assertEquals(app.getColor(R.color.splash_background), background.data);
    assertEquals(activity.delegate.rootView, content.getChildAt(0));
    assertEquals("EDukandar", activity.delegate.mainComponentName);
    assertEquals("index", activity.delegate.jsMainModule);
    assertEquals("[KeyEventModule, NativeModuleManager]", react.nativeModules.keySet().toString());
  }
}
