// Stand-in for React Native's mark of a method that JS calls.
package com.facebook.react.bridge;

public @interface ReactMethod {
}
