package com.dorlera.automobile;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.dorlera.automobile.react.ModuleReactPackage;
import com.dorlera.automobile.react.ViewManagerReactPackage;
import com.tencent.tinker.loader.app.TinkerApplication;

import java.util.Arrays;
import java.util.List;

public class MyApplication extends TinkerApplication implements ReactApplication {

  public MyApplication() {
    // Tinker loads the delegate class by this name, so it must match MyApplicationLike's package
    // and class name.
    super(7, "com.dorlera.automobile.MyApplicationLike",
    "com.tencent.tinker.loader.TinkerLoader", false);
  }

  /**
   * Developer support is always off, and this list is every React package the host exposes.
   */
  private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      return Arrays.<ReactPackage>asList(
          new MainReactPackage(),
            new ViewManagerReactPackage(),
            new ModuleReactPackage()
      );
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }

}
