// Stand-in for the native library loader: there are no native libraries to load on this host.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
  public static void init(Context context, boolean nativeExopackage) {
  }
}
