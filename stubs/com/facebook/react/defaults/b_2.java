// Stand-in for React Native's new-architecture flags: both off on this host.
package com.facebook.react.defaults;

public class b_2 {
  public static boolean a() {
    return false;
  }

  public static boolean b() {
    return false;
  }
}
