package com.sydeto.karobar;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.sydeto.karobar.StartTest.launch;
import static com.sydeto.karobar.StartTest.module;
import static org.junit.Assert.assertEquals;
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
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class NativeModuleTest {
  private static final String IMEI = "356938035643809";
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app.getSystemService(TelephonyManager.class)).setImei(IMEI);
  }

  @Test
  public void reachedByNameWithConstants() {
    assertEquals("NativeModuleManager", module().getName());
    assertEquals(Map.of("SERVER_ENV", "", "VARIANT", "Live"), module().getConstants());
  }

  @Test
  public void getImeiWithPermissionResolvesTheImei() throws Exception {
    shadowOf(app).grantPermissions(READ_PHONE_STATE);
    launch();
    StartTest.Settled promise = new StartTest.Settled();
    module().getImei(promise);
    assertEquals(List.of(IMEI), promise);
  }

  @Test
  public void getImeiWithoutPermissionAsksAndSettlesOnTheResult() throws Exception {
    MainActivity activity = launch().get();
    StartTest.Settled denied = new StartTest.Settled();
    StartTest.Settled cancelled = new StartTest.Settled();
    StartTest.Settled granted = new StartTest.Settled();
    module().getImei(denied);
    PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertEquals(103, request.requestCode);
    assertEquals(List.of(READ_PHONE_STATE), List.of(request.requestedPermissions));
    answer(activity, PERMISSION_DENIED);
    module().getImei(cancelled);
    answer(activity);
    module().getImei(granted);
    answer(activity, PERMISSION_GRANTED);
    assertEquals(List.of("imeiPermissionDenied"), denied);
    assertEquals(List.of("imeiPermissionDenied"), cancelled);
    assertEquals(List.of(IMEI), granted);
  }

  @Test
  public void getImeiRejectsASecurityRefusalFirst() throws Exception {
    shadowOf(app).grantPermissions(READ_PHONE_STATE);
    shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
    launch();
    StartTest.Settled promise = new StartTest.Settled();
    module().getImei(promise);
    assertEquals("getImeiSecurity", promise.get(0));
  }

  @Test
  public void withoutAResumedActivity() throws Exception {
    installPartnerApp();
    launch().pause();
    StartTest.Settled promise = new StartTest.Settled();
    module().getImei(promise);
    module().checkPackage(promise);
    module().appExist(promise);
    assertEquals(List.of("activityNotFound", false, false), promise);
  }

  @Test
  public void getOtpHashHashesPackageAndSignature() {
    PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    StartTest.Settled promise = new StartTest.Settled();
    info.signatures = new Signature[] {new Signature("0102")};
    module().getOtpHash(promise);
    info.signatures = new Signature[] {new Signature("0a0b")};
    module().getOtpHash(promise);
    assertEquals(List.of("89TLmFEopGK", "GqNpkOAymFZ"), promise);
  }

  @Test
  public void partnerAppFoundAndOpened() throws Exception {
    installPartnerApp();
    MainActivity activity = launch().get();
    StartTest.Settled promise = new StartTest.Settled();
    module().checkPackage(promise);
    module().appExist(promise);
    assertEquals(List.of(true, true), promise);
    assertEquals("pk.com.telenor.phoenix", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
  }

  @Test
  public void partnerAppAbsent() throws Exception {
    launch();
    StartTest.Settled promise = new StartTest.Settled();
    module().checkPackage(promise);
    module().appExist(promise);
    assertEquals(List.of(false, false), promise);
  }

  @Test
  public void exitAppFinishesAndExitsLater() throws Exception {
    MainActivity activity = launch().get();
    module().exitApp();
    assertTrue(activity.isFinishing());
    assertEquals(SystemClock.uptimeMillis() + 500,
        shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis());
  }

  /** Answers the permission request as Android does. */
  private static void answer(MainActivity activity, int... grantResults) {
    Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {READ_PHONE_STATE})
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grantResults);
    shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 103, Activity.RESULT_OK, data);
  }

  private void installPartnerApp() {
    ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
    PackageInfo partner = new PackageInfo();
    partner.packageName = "pk.com.telenor.phoenix";
    packageManager.installPackage(partner);
    ComponentName main = new ComponentName(partner.packageName, partner.packageName + ".Main");
    packageManager.addActivityIfNotPresent(main);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    packageManager.addIntentFilterForActivity(main, filter);
  }
}
