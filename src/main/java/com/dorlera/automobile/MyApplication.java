/*
 * Bootstraps the app process for patch loading and React Native. The constructor hands Tinker the
 * delegate and loader class names, and the app lifecycle runs through the named delegate class.
 * One ReactNativeHost is built per application instance and returned to React Native on request.
 * Two static helpers give the checkout a balance pay code and the agreement page URL.
 */
package com.dorlera.automobile;

import android.text.TextUtils;

import com.dorlera.automobile.commonbusiness.TqConfig;
import com.dorlera.automobile.libraries.umeng.Umeng;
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
    // Tinker loads both classes by these exact names, so renaming or moving MyApplicationLike
    // breaks startup unless this string changes too.
    super(7, "com.dorlera.automobile.MyApplicationLike",
    "com.tencent.tinker.loader.TinkerLoader", false);
  }

  private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      // With developer support off, React Native runs the bundled JavaScript and shows no dev
      // menu.
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // Native modules and view managers from these three packages are what the JavaScript side
      // can reach.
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

  /**
   * What the old checkout (PaymentActivity) reads here and MyApplicationLike has no counterpart for:
   * the balance pay code, remotely overridable like the other channel codes, and the trade rules.
   */
  public static String getBalancePayCode() {
    String configValue = Umeng.getConfigParam(MyApplicationLike.mContext, "android_taltelio_balance_code");
    // A null or empty remote value falls back to "balance_mobile".
    return TextUtils.isEmpty(configValue) ? "balance_mobile" : configValue;
  }

  public static String getAgreementUrl() {
    // The path starts with a slash, so it is appended straight after the base URL.
    return TqConfig.getApiBaseUrl() + "/promotion/activity/agreement/index.html";
  }
}
