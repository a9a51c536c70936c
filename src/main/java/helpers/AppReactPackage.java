/*
 * Gives React a single native module, a NativeModuleManager built on the React context passed in,
 * and no view managers.
 */
package helpers;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.sydeto.karobar.NativeModuleManager;

import java.util.Collections;
import java.util.List;

public class AppReactPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // A new module is built on each call, so each context passed in gets its own instance.
    return Collections.singletonList(new NativeModuleManager(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
