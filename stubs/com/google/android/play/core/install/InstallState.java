// Stand-in for the app store's install state: status, bytes downloaded, total bytes.
package com.google.android.play.core.install;

public class InstallState {
  private final int status;
  private final long bytesDownloaded;
  private final long totalBytesToDownload;

  public InstallState(int status, long bytesDownloaded, long totalBytesToDownload) {
    this.status = status;
    this.bytesDownloaded = bytesDownloaded;
    this.totalBytesToDownload = totalBytesToDownload;
  }

  public int c() {
    return status;
  }

  public long a() {
    return bytesDownloaded;
  }

  public long e() {
    return totalBytesToDownload;
  }
}
