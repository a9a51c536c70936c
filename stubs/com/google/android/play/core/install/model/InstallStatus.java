// Stand-in for the app store's install status values.
package com.google.android.play.core.install.model;

public interface InstallStatus {
  int DOWNLOADING = 2;
  int INSTALLED = 4;
  int DOWNLOADED = 11;
}
