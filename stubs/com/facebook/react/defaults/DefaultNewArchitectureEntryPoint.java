// Stand-in for React Native's new-architecture flags: both off on this host.
package com.facebook.react.defaults;

public class DefaultNewArchitectureEntryPoint {
  public static boolean getConcurrentReactEnabled() {
    return false;
  }

  public static boolean getFabricEnabled() {
    return false;
  }
}
