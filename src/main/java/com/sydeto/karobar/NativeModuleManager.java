/*
 * Exposes native functions to JavaScript under the module name NativeModuleManager; most of them
 * answer through a promise. Calls that need the activity look it up in MainApplication and reject,
 * resolve false or do nothing when it is null. getImei takes one of two paths: with the phone
 * state permission it reads at once; otherwise it parks the promise on the activity and requests
 * permission with code 103, and the activity's permission callback completes it.
 */
package com.sydeto.karobar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

import helpers.OtpHashHelper;

public class NativeModuleManager extends ReactContextBaseJavaModule {

  private Context mContext;

  public NativeModuleManager(ReactApplicationContext context) {
    mContext = context;
  }

  @ReactMethod
  public void getImei(Promise promise) {
    // The application context is checked because both the permission check and readImei depend on
    // it.
    if (mContext == null || mContext.getApplicationContext() == null) {
      promise.reject("contextNotFound", "getImei");
      return;
    }
    MainActivity activity = MainApplication.getMainActivity();
    if (activity == null) {
      promise.reject("activityNotFound", "getImei");
      return;
    }
    String[] permissions = new String[] {
        Manifest.permission.READ_PHONE_STATE
    };
    if (ContextCompat.checkSelfPermission(mContext.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
      // The promise waits on the activity until MainActivity.onRequestPermissionsResult resolves
      // or rejects it.
      activity.pendingImeiPromise = promise;
      ActivityCompat.requestPermissions(activity, permissions, 103);
    } else {
      activity.readImei(promise);
    }
  }

  @ReactMethod
  public void getOtpHash(Promise promise) {
    if (mContext == null  || mContext.getApplicationContext() == null) {
      promise.reject("Hash", "getOtpHash");
      return;
    }
    OtpHashHelper hash = new OtpHashHelper(mContext.getApplicationContext());
    promise.resolve(hash.getHash());
  }

  @ReactMethod
  public void appExist(Promise promise) {
    // Resolves true only when a launch intent exists for the fixed package, and in that case also
    // starts that app. Any exception falls through to resolve false.
    Context activity = MainApplication.getMainActivity();
    if (activity != null) {
      try {
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage("pk.com.telenor.phoenix");
        Boolean appExist = false;
        if (intent != null) {
          activity.startActivity(intent);
          appExist = true;
        }
        promise.resolve(appExist);
        return;
      } catch (Exception ignore) {}
    }
    promise.resolve(false);
  }

  @ReactMethod
  public void checkPackage(Promise promise) {
    Context activity = MainApplication.getMainActivity();
    try {
      Boolean packageExist = false;
      if (activity != null) {
        // Set before getPackageInfo, which throws when the package is not installed. The catch
        // then resolves false, so true means the lookup succeeded. A null activity resolves false
        // without a lookup.
        packageExist = true;
        activity.getPackageManager().getPackageInfo("pk.com.telenor.phoenix", 0);
      }
      promise.resolve(packageExist);
    } catch (Exception ignore) {
      promise.resolve(false);
    }
  }

  @ReactMethod
  public void installInAppUpdate(int type) {
    MainActivity activity = MainApplication.getMainActivity();
    if (activity != null) {
      // The type is set before starting, because startUpdateFlow picks the flexible or immediate
      // flow from it.
      activity.setUpdateType(type);
      activity.startInAppUpdate();
    }
  }

  @ReactMethod
  public void exitApp() {
    MainActivity activity = MainApplication.getMainActivity();
    if (activity != null) {
      activity.restartApp();
    }
  }

  @Override
  public Map<String, Object> getConstants() {
    // Exported to JavaScript as this module's constants.
    HashMap<String, Object> constants = new HashMap<>();
    constants.put("SERVER_ENV", getNetworkBaseURL());
    constants.put("VARIANT", "Live");
    return constants;
  }

  @Override
  public String getName() {
    return "NativeModuleManager";
  }

  public String getNetworkBaseURL() { return "";}
}
