// Stand-in for React Native's package interface under the name that libraries implement.
package com.facebook.react;

public interface ReactPackage extends v_2 {
}
