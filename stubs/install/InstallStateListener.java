// Stand-in for the app store's install state listener.
package install;

import com.google.android.play.core.install.InstallState;

public interface InstallStateListener {
  void onStateUpdate(InstallState state);
}
