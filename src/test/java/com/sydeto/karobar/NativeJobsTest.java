/*
 * Drives NativeModuleManager through a launched MainActivity under Robolectric, as JS would call
 * it. It covers the module's name and constants, the IMEI lookup with and without the phone-state
 * permission, and the OTP hash. It also covers opening a partner app, exiting, in-app updates
 * published through UpdateManager, and key events reaching JS. Each call settles into a Settled
 * list, so assertions compare the ordered values or error codes.
 */
package com.sydeto.karobar;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static com.google.android.play.core.install.model.AppUpdateType.FLEXIBLE;
import static com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE;
import static com.sydeto.karobar.StartTest.launch;
import static com.sydeto.karobar.StartTest.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.sydeto.karobar.StartTest.Settled;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPackageManager;

import update.UpdateManager;

@RunWith(RobolectricTestRunner.class)
public class NativeJobsTest {
  /**
   * setUp gives the shadow telephony manager this IMEI, and a resolved getImei must hand back
   * exactly this value.
   */
  private static final String IMEI = "356938035643809";
  /**
   * The prompt shown once a flexible update has downloaded; tests count the views that hold it.
   */
  private static final String DOWNLOADED = "An update has just been downloaded.";
  private Application app;
  private ActivityController<MainActivity> controller;
  private MainActivity activity;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app.getSystemService(TelephonyManager.class)).setImei(IMEI);
  }

  @Test
  public void reachedByNameWithConstants() {
    assertEquals("NativeModuleManager", module().getName());
    // Map equality means any added or changed constant fails here.
    assertEquals(Map.of("SERVER_ENV", "", "VARIANT", "Live"), module().getConstants());
  }

  @Test
  public void getImeiWithPermissionResolvesTheImeiOrRejectsASecurityRefusalFirst() {
    // Granting before launch lets getImei read at once, with no permission request.
    shadowOf(app).grantPermissions(READ_PHONE_STATE);
    launch();
    Settled resolved = new Settled();
    Settled refused = new Settled();
    module().getImei(resolved);
    // With the shadow refusing phone-state reads, the second lookup is rejected with
    // getImeiSecurity.
    shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
    module().getImei(refused);
    assertEquals(List.of(IMEI), resolved);
    // Only the first settled value is checked.
    assertEquals("getImeiSecurity", refused.get(0));
  }

  @Test
  public void getImeiWithoutPermissionAsksAndSettlesOnTheResultWithAResumedActivity() {
    controller = launch();
    activity = controller.get();
    Settled denied = new Settled();
    Settled cancelled = new Settled();
    Settled granted = new Settled();
    module().getImei(denied);
    // 103 is the request code of the module's permission request, and answer must send results
    // back with it.
    assertEquals(103, shadowOf(activity).getLastRequestedPermission().requestCode);
    // Denied: the waiting promise is rejected with imeiPermissionDenied.
    answer(activity, PERMISSION_DENIED);
    module().getImei(cancelled);
    // Empty grant results, as from a cancelled dialog, are treated the same as a denial.
    answer(activity);
    module().getImei(granted);
    // Granted: the promise that asked resolves with the IMEI.
    answer(activity, PERMISSION_GRANTED);
    assertEquals(List.of("imeiPermissionDenied"), denied);
    assertEquals(List.of("imeiPermissionDenied"), cancelled);
    assertEquals(List.of(IMEI), granted);
    Settled noActivity = new Settled();
    // Paused, so there is no resumed activity and getImei rejects with activityNotFound.
    controller.pause();
    module().getImei(noActivity);
    assertEquals(List.of("activityNotFound"), noActivity);
  }

  @Test
  public void getOtpHashHashesPackageAndSignature() {
    // The internal mutable info lets the test swap signatures between calls, so each hash uses the
    // signature in place when it is called.
    PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    Settled promise = new Settled();
    info.signatures = new Signature[] {new Signature("0102")};
    module().getOtpHash(promise);
    info.signatures = new Signature[] {new Signature("0a0b")};
    module().getOtpHash(promise);
    // The expected hashes differ only in the signature, so changing the signature changes the
    // hash.
    assertEquals(List.of("89TLmFEopGK", "GqNpkOAymFZ"), promise);
  }

  @Test
  public void partnerAppFoundAndOpenedOnlyWhenInstalledWithAResumedActivity() {
    controller = launch();
    activity = controller.get();
    Settled promise = new Settled();
    // Before the partner app is installed, both checks resolve false.
    module().checkPackage(promise);
    module().appExist(promise);
    ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
    PackageInfo partner = new PackageInfo();
    // The expected values below turn true only once a package under this name is installed.
    partner.packageName = "pk.com.telenor.phoenix";
    packageManager.installPackage(partner);
    ComponentName main = new ComponentName(partner.packageName, partner.packageName + ".Main");
    // A main activity with a MAIN and LAUNCHER filter gives the package a launch intent.
    packageManager.addActivityIfNotPresent(main);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    packageManager.addIntentFilterForActivity(main, filter);
    module().checkPackage(promise);
    module().appExist(promise);
    // Paused, with no resumed activity, both checks resolve false again even though the app is
    // installed.
    controller.pause();
    module().checkPackage(promise);
    module().appExist(promise);
    // Six values in call order: two before install, two after it and two after pause.
    assertEquals(List.of(false, false, true, true, false, false), promise);
    // The activity that was started belongs to the partner package.
    assertEquals("pk.com.telenor.phoenix", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
  }

  @Test
  public void exitAppFinishesAndExitsLater() {
    activity = launch().get();
    module().exitApp();
    assertTrue(activity.isFinishing());
    // Exit is posted 500 ms after the call; the clock doesn't move between the call and this
    // check, so the sum matches exactly.
    assertEquals(SystemClock.uptimeMillis() + 500,
        shadowOf(getMainLooper()).getLastScheduledTaskTime().toMillis());
  }

  /**
   * Delivers a permission result to the activity as the system dialog would, with request code
   * 103. Passing no grantResults stands for a cancelled dialog.
   */
  private static void answer(MainActivity activity, int... grantResults) {
    Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {READ_PHONE_STATE})
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grantResults);
    // The who string is the one the framework uses to route results of permission requests.
    shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 103, Activity.RESULT_OK, data);
  }

  /** Publishes an update of the allowed types, then asks for one as JS does. */
  private void installInAppUpdate(int type, int... allowed) {
    // The update is published before launch and the request, so it is already there when the
    // module checks.
    UpdateManager.publish(allowed);
    controller = launch();
    activity = controller.get();
    module().installInAppUpdate(type);
    // Idling runs the tasks the call posted before the test looks for a started flow.
    shadowOf(getMainLooper()).idle();
  }

  /** The type of the next flow started, with request code 102; -1 for none. */
  private int flowStarted() {
    shadowOf(getMainLooper()).idle();
    IntentForResult flow = shadowOf(activity).getNextStartedActivityForResult();
    if (flow == null) {
      return -1;
    }
    // 102 is the request code of update flows, and the onActivityResult calls below pass it back.
    assertEquals(102, flow.requestCode);
    // The flow's intent carries the update type in its type extra.
    return flow.intent.getIntExtra("type", -1);
  }

  /**
   * Finds views under the content root whose text contains the given text, after pending
   * main-thread work has run.
   */
  private ArrayList<View> shown(String text) {
    shadowOf(getMainLooper()).idle();
    ArrayList<View> views = new ArrayList<>();
    activity.findViewById(android.R.id.content).findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
    return views;
  }

  @Test
  public void noUpdateStartsNothing() {
    // No allowed types are published, so there is no update and no flow starts.
    installInAppUpdate(IMMEDIATE);
    assertEquals(-1, flowStarted());
  }

  @Test
  public void flexibleUpdateDownloadsAndRestarts() {
    // Flexible is asked for and allowed, so the flexible flow starts, the download completes and
    // the restart prompt shows.
    installInAppUpdate(FLEXIBLE, FLEXIBLE);
    assertEquals(FLEXIBLE, flowStarted());
    assertEquals(1, shown(DOWNLOADED).size());
    // Clicking RESTART installs the update and removes the prompt.
    shown("RESTART").get(0).performClick();
    assertEquals(0, shown(DOWNLOADED).size());
    module().installInAppUpdate(FLEXIBLE);
    assertEquals(-1, flowStarted()); // installed: no update left
  }

  @Test
  public void immediateWhenAskedOrFlexibleNotAllowed() {
    // Flexible is asked for but only immediate is allowed, so the module falls back to immediate.
    installInAppUpdate(FLEXIBLE, IMMEDIATE);
    assertEquals(IMMEDIATE, flowStarted());
    // Immediate is asked for and both types are allowed, so immediate is used.
    installInAppUpdate(IMMEDIATE, FLEXIBLE, IMMEDIATE);
    assertEquals(IMMEDIATE, flowStarted());
  }

  @Test
  public void immediateUpdateResults() {
    installInAppUpdate(IMMEDIATE, IMMEDIATE);
    flowStarted();
    // RESULT_OK means the update went through, so no flow starts again.
    activity.onActivityResult(102, Activity.RESULT_OK, null);
    assertEquals(-1, flowStarted());
    UpdateManager.publish(IMMEDIATE); // as the store does after a failed flow
    // A result code other than OK or cancel, 1 here, starts the immediate flow again.
    activity.onActivityResult(102, 1, null);
    assertEquals(IMMEDIATE, flowStarted());
    // Cancelling an immediate update finishes the activity.
    activity.onActivityResult(102, Activity.RESULT_CANCELED, null);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void resumeRestartsImmediateAndPromptsDownloadedFlexible() {
    installInAppUpdate(IMMEDIATE, IMMEDIATE);
    flowStarted();
    // Resuming while an immediate update is pending starts its flow again.
    controller.pause().resume();
    assertEquals(IMMEDIATE, flowStarted());
    installInAppUpdate(FLEXIBLE, FLEXIBLE);
    // Two prompts are counted on the new activity: one from the download and one added on resume.
    controller.pause().resume();
    assertEquals(2, shown(DOWNLOADED).size());
  }

  @Test
  public void keysReachJs() {
    activity = launch().get();
    // Both key events report handled, and each is sent to JS.
    assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
    // The framework's answer for a letter.
    assertFalse(activity.onKeyMultiple(KeyEvent.KEYCODE_A, 3, new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 3)));
    // Events arrive in order with key code 29 for A, the letter, and the action (0 down, 1 up, 2
    // multiple); the multiple event also carries its repeat count of 3.
    assertEquals("[onKeyDown={keyCode=29, pressedKey=a, action=0}, onKeyUp={keyCode=29, pressedKey=a, action=1}, "
        + "onKeyMultiple={keyCode=29, pressedKey=a, action=2, repeatcount=3}]", StartTest.react().emittedEvents.toString());
  }
}
