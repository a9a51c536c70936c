package com.facebook.react;

import com.github.kevinejohn.keyevent.KeyEventPackage;

import java.util.ArrayList;
import java.util.List;

/** The autolinked packages of the native libraries that package.json names. */
public class h_2 {
  public h_2(u_2 reactNativeHost) {
  }

  public List<v_2> a() {
    List<v_2> packages = new ArrayList<>();
    packages.add(new KeyEventPackage());
    return packages;
  }
}
