// Stand-in for React Native's context: the native modules that JS reaches by name, and the device
// event emitter, which keeps each event as JS receives it.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
  public final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
  public final List<String> emittedEvents = new ArrayList<>();

  public ReactContext(Context base) {
    super(base);
  }

  public boolean hasActiveCatalystInstance() {
    return !nativeModules.isEmpty();
  }

  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    RCTDeviceEventEmitter emitter = (eventName, data) -> emittedEvents.add(eventName + "=" + data);
    return jsInterface.cast(emitter);
  }
}
