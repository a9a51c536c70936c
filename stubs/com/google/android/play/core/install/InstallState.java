// Stand-in for the app store's install state: its status.
package com.google.android.play.core.install;

public class InstallState {
  private final int status;

  public InstallState(int status) {
    this.status = status;
  }

  public int installStatus() {
    return status;
  }
}
