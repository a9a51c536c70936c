// Stand-in for the app store's in-app update manager: no update until a test's own call publishes
// one; publishing no type withdraws it.
package update;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import install.InstallStateListener;

public class UpdateManager {
  private static int availability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
  private static int allowedTypes;
  private static int installStatus;
  private final List<InstallStateListener> listeners = new ArrayList<>();

  public static void publish(int... types) {
    allowedTypes = 0;
    for (int type : types) {
      allowedTypes |= 1 << type;
    }
    availability = types.length > 0 ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE;
    installStatus = 0;
  }

  public Task getUpdateInfo() {
    UpdateInfo info = new UpdateInfo(availability, allowedTypes, installStatus);
    return listener -> new Handler(Looper.getMainLooper()).post(() -> listener.accept(info));
  }

  public void registerListener(InstallStateListener listener) {
    listeners.add(listener);
  }

  public void unregisterListener(InstallStateListener listener) {
    listeners.remove(listener);
  }

  public void startUpdateFlowForResult(UpdateInfo info, int type, Activity activity, int requestCode)
      throws IntentSender.SendIntentException {
    activity.startActivityForResult(new Intent("update.UPDATE").putExtra("type", type), requestCode);
    if (type == AppUpdateType.IMMEDIATE) {
      availability = UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
    } else {
      // The flexible flow reports downloading and then downloaded at once, synchronously, to each
      // listener registered so far; the real download runs in the background.
      report(InstallStatus.DOWNLOADING);
      report(InstallStatus.DOWNLOADED);
    }
  }

  public void completeUpdate() {
    // This only reports installed and withdraws the update; the real call installs the update and
    // restarts the app.
    report(InstallStatus.INSTALLED);
    availability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
  }

  private void report(int status) {
    installStatus = status;
    for (InstallStateListener listener : listeners) {
      listener.onStateUpdate(new InstallState(status));
    }
  }

  public interface Task {
    void addOnSuccessListener(Consumer<UpdateInfo> listener);
  }
}
