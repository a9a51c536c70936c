/*
 * Runs the React Native screen and adds native work that the JavaScript side starts through
 * NativeModuleManager: an in-app update flow, IMEI reading and key event forwarding. Update state
 * lives in three fields (the manager, the chosen update type and the install listener). updateType
 * should be set before startInAppUpdate, because startUpdateFlow reads it to choose between the
 * flexible and immediate flows. Results come back through onActivityResult with request code 102,
 * and through onRequestPermissionsResult with code 103, which completes the promise held in
 * pendingImeiPromise. onResume and onPause publish and clear this activity in MainApplication.
 */
package com.sydeto.karobar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.facebook.react.bridge.Promise;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.github.kevinejohn.keyevent.KeyEventModule;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

public class MainActivity extends ReactActivity {
  /**
   * Replaced on every startInAppUpdate call and null until the first one, which is why onResume
   * checks it.
   */
  update.UpdateManager appUpdateManager;
  /**
   * Compared against AppUpdateType values; it stays zero until setUpdateType is called.
   */
  int updateType;
  /**
   * Set only in the flexible branch of startUpdateFlow, right after the manager exists.
   */
  install.InstallStateListener installStateListener;
  /**
   * Filled by NativeModuleManager.getImei before it asks for permission, and completed in
   * onRequestPermissionsResult.
   */
  public Promise pendingImeiPromise;

  @Override
  protected String getMainComponentName() {
    return "EDukandar";
  }

  void startInAppUpdate() {
    // The old listener is unregistered from the old manager before the field points to a new
    // manager.
    if (installStateListener != null) appUpdateManager.unregisterListener(installStateListener);
    // Creates instance of the manager.
    appUpdateManager = update.UpdateManagerFactory.create(this);

    // Checks that the platform will allow the specified type of update.
    appUpdateManager.getUpdateInfo().addOnSuccessListener(appUpdateInfo -> {startUpdateFlow(appUpdateInfo);});
  }

  /**
   * Does nothing unless an update is available. The flexible flow is used only when updateType
   * asks for it and the update info allows it. Every other case, including an updateType still at
   * zero, goes to the immediate flow.
   */
  private void startUpdateFlow(update.UpdateInfo appUpdateInfo) {
    int availability = appUpdateInfo.updateAvailability();
    if (availability == UpdateAvailability.UPDATE_AVAILABLE) {
      try {

        if (updateType == AppUpdateType.FLEXIBLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
          // Before starting an update, register a listener for updates.
          installStateListener = state -> {onInstallStateChanged(state);};
          appUpdateManager.registerListener(installStateListener);

          // Request code 102 routes this flow's result to onActivityResult.
          appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, 102);

        } else {
          // Request the update.
          appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 102);
        }
      } catch (IntentSender.SendIntentException e) {
        // A send failure is only logged; nothing retries it.
        e.printStackTrace();
      }
    }
  }

  void setUpdateType(int type) {
    updateType = type;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if(requestCode == 102){
      // A cancelled immediate update ends the app through restartApp. For a flexible update,
      // cancelling is only logged.
      if (resultCode == Activity.RESULT_CANCELED) {
        // App update flow failed!
        Log.e("AppUpdate", "Update flow failed! Result code: "+ resultCode);
        if (updateType == AppUpdateType.IMMEDIATE)
          restartApp();
      }
      else if (resultCode == 1) {
        // Result code 1 retries an immediate update by fetching fresh update info through
        // startInAppUpdate. For a flexible update, it is only logged.
        Log.e("AppUpdate", "Update flow failed! Result code: "+ resultCode);
        if (updateType == AppUpdateType.IMMEDIATE)
          startInAppUpdate();
      }
    }
  }

  /**
   * Runs on each resume once a manager exists. It restarts an immediate update that is still in
   * progress, or, for a flexible update whose install status is DOWNLOADED, shows the restart
   * snackbar again.
   */
  private void handleUpdateResumeState(update.UpdateInfo appUpdateInfo) {
    if (updateType == AppUpdateType.IMMEDIATE &&
        appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
    ) {
      try {
        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 102);
      } catch (IntentSender.SendIntentException e) {
        e.printStackTrace();
      }
    } else if (updateType == AppUpdateType.FLEXIBLE) {
      if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
        // If the update is downloaded but not installed, notify the user to complete the update.
        showUpdateDownloadedSnackbar();
      }
    }
  }

  private void onInstallStateChanged(InstallState state) {
    // Only DOWNLOADED has an effect; DOWNLOADING and every other status leave the screen
    // unchanged.
    switch (state.installStatus()) {
      case InstallStatus.DOWNLOADING: {
        break;
      }
      case InstallStatus.DOWNLOADED: {
        // After the update is downloaded, show a notification
        // and request user confirmation to restart the app.
        showUpdateDownloadedSnackbar();
      }
    }

  }

  private void showUpdateDownloadedSnackbar() {
    // Indefinite length keeps the snackbar on screen until the RESTART action is used or it is
    // dismissed.
    Snackbar snackbar = Snackbar.make(
        findViewById(android.R.id.content),
        "An update has just been downloaded.",
        Snackbar.LENGTH_INDEFINITE
    );
    snackbar.setAction("RESTART", view -> {onSnackbarRestartClicked(view);});
    snackbar.show();
  }

  private void onSnackbarRestartClicked(View view) {
    // Triggers the completion of the update of the app for the flexible flow.
    appUpdateManager.completeUpdate();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    splash.SplashScreen.init(this, R.style.SplashScreenTheme, false);
    super.onCreate(savedInstanceState);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Each key event goes to the key event module first. Returning true marks down and up events
    // as handled whatever super returned.
    KeyEventModule.getInstance().onKeyDownEvent(keyCode, event);
    super.onKeyDown(keyCode, event);
    return true;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    KeyEventModule.getInstance().onKeyUpEvent(keyCode, event);
    super.onKeyUp(keyCode, event);
    return true;
  }

  @Override
  public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
    KeyEventModule.getInstance().onKeyMultipleEvent(keyCode, repeatCount, event);
    // Unlike down and up, the multiple-key event passes super's own result through.
    return super.onKeyMultiple(keyCode, repeatCount, event);
  }

  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {

    // The Fabric and concurrent React flags are taken from the default new-architecture entry
    // point rather than fixed here.
    return new com.facebook.react.defaults.DefaultReactActivityDelegate(
      this,
      getMainComponentName(),
      com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.getFabricEnabled(),
      com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.getConcurrentReactEnabled()
    );
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Checks that the update is not stalled during 'onResume()'.
    if (appUpdateManager != null) {
      appUpdateManager
          .getUpdateInfo()
          .addOnSuccessListener(appUpdateInfo -> {handleUpdateResumeState(appUpdateInfo);});
    }

    // Publishes this activity for native modules on every resume; onPause clears it again.
    MainApplication.setMainActivity(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // A listener exists only after the flexible branch ran, which also means the manager is set.
    if (installStateListener != null) appUpdateManager.unregisterListener(installStateListener);
  }

  @Override
  protected void onPause() {
    super.onPause();

    MainApplication.setMainActivity(null);
  }

  public void restartApp() {
    // finish closes the activity, and the process is stopped 500 ms later with System.exit(0). The
    // no-argument Handler posts to the looper of the calling thread.
    finish();
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        System.exit(0);
      }
    }, 500);
  }

  @SuppressLint("MissingPermission")
  public void readImei(Promise promise) {
    // On API 26 (O) and later, getImei is used, and a SecurityException rejects the promise
    // instead of resolving it. Older versions use getDeviceId.
    String imei = "";
    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      try {
        imei = telephonyManager.getImei();
      } catch (SecurityException e) {
        promise.reject("getImeiSecurity", "(For security reasons it is not possible to display this value from Android 10)");
        return;
      }
    } else {
      imei = telephonyManager.getDeviceId();
    }
    promise.resolve(imei);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Code 103 matches the request made in NativeModuleManager.getImei. If no promise is waiting,
    // the result is ignored. An empty grant array, which Android delivers when a request is
    // interrupted, is treated as denied.
    if (requestCode == 103) {
      if (pendingImeiPromise == null) {
        return;
      }
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        readImei(pendingImeiPromise);
      } else {
        pendingImeiPromise.reject("imeiPermissionDenied", "Permission denied");
      }

    }
  }
}
