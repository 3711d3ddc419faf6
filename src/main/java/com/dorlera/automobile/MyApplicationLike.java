/*
 * Runs the app's real startup as the Tinker delegate: onCreate sets up preferences, config,
 * routing, IM, crash reporting, push, sharing, analytics and maps in a fixed order, then generates
 * a per-launch secure key. Most of the class is a static facade for other screens. Its getters
 * read remote values through Umeng.getConfigParam and fall back to hard-coded defaults, and they
 * read stored values through SpUtil and user state through UserModuleFacade. Navigation goes
 * through ActivityUtil. The static mContext and config fields are set only in onCreate, so any
 * accessor that uses them must run after it.
 */
package com.dorlera.automobile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.baidu.mapapi.SDKInitializer;
import com.dorlera.automobile.common.util.AES;
import com.dorlera.automobile.common.util.Base64Util;
import com.dorlera.automobile.common.util.RSA;
import com.dorlera.automobile.commonbusiness.CommonBusinessStaticValue;
import com.dorlera.automobile.commonbusiness.SOConstants;
import com.dorlera.automobile.commonbusiness.TqConfig;
import com.dorlera.automobile.commonbusiness.http.util.SpUtil;
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;
import com.dorlera.automobile.commonbusiness.util.ActivityManagerUtil;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.im.RCEvent;
import com.dorlera.automobile.im.RCExtensionModule;
import com.dorlera.automobile.im.RCImageMessageItemProvider;
import com.dorlera.automobile.im.RCOrderMessage;
import com.dorlera.automobile.im.RCOrderMessageItemProvider;
import com.dorlera.automobile.im.RCTextMessageItemProvider;
import com.dorlera.automobile.im.RCVoiceMessageItemProvider;
import com.dorlera.automobile.libraries.jpush.Jpush;
import com.dorlera.automobile.libraries.share.Share;
import com.dorlera.automobile.libraries.umeng.Umeng;
import com.dorlera.automobile.rest.model.CartListResult;
import com.dorlera.automobile.entity.User;
import com.dorlera.automobile.uc.util.UserDataStorage;
import com.dorlera.automobile.util.ActivityUtil;
import com.weltetia.jdma.JDMaInterface;
import com.weltetia.jdma.minterface.MaInitCommonInfo;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.taltelio.crash.CrashReport;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyApplicationLike extends DefaultApplicationLike {

    /**
     * The SpUtil key that getRongCloudToken reads. It is not written in this class.
     */
    public static final String RONG_CLOUD_TOKEN = "rongCloudToken";
    private static final String POPUPDATA_ID = "popupdata_id"; //储存弹窗的id
    /**
     * A main-looper handler that any thread can use to post work onto the UI thread.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());
    private Application application;
    /**
     * Stays null until onCreate, and every config getter passes it to Umeng.
     */
    public static Context mContext;
    public static String rcUserId;  //融云云的登录id
    public static final String IS_SUPPLIER_OPEN = "isSupplierOpen";     //供应商是否开启的标识
    public static final String SAVED_VERSION = "save_version";                //用户保存过的版本号
    public static final String CART_COUNT = "cart_count";
    public static final String IS_SHOW_TAOTAO = "isShowTaoTao";
    public static final String PROCUREMENT_IDS = "procurement_ids";     //采购单的ids
    public static final String PROCUREMENT_LIST = "procurement_list";     //采购单的list
    /** The default preferences, the file SpUtil writes too (cart_count, isSupplierOpen, ywUserId...). */
    public static SharedPreferences config;
    /**
     * The app key passed to YWAPI in tryLoginYW.
     */
    private static final String OPENIM_APP_KEY = "YOUR_OPENIM_APP_KEY";
    /**
     * Null until tryLoginYW runs with non-empty credentials. getIMKit returns it as is.
     */
    private static YWIMKit mIMKit;

    /**
     * Stored through SpUtil. getPopupDataId reads it back with 0 as the default.
     */
    public static void addPopupDataId(long id) {
        SpUtil.putLong2(POPUPDATA_ID, id);
    }

    @Override
    @TargetApi(14)
    public void onBaseContextAttached(Context base) {
        // The super call comes first. MultiDex must be installed before any class from a secondary
        // dex is touched, and only then can Bugly's Beta hook Tinker patch loading.
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    public MyApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                             long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        // Kept so that onCreate and the helpers can reach the real Application object.
        this.application = application;
    }

    /**
     * 这里可以添加业务代码
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The application context outlives every activity, so holding it statically does not leak
        // one.
        mContext = application.getApplicationContext();
        //初始化SharePrefUtil
        SpUtil.init(application);
        // The getYWUserId method reads this file directly instead of going through SpUtil.
        config = PreferenceManager.getDefaultSharedPreferences(application);
        CommonBusinessStaticValue.init(application);
        // Runs before switchEnvironment below.
        TqConfig.init();
        ARouter.init(getApplication());
        // Only onActivityResumed does any work. The tracker ends up holding the most recently
        // resumed activity.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityManagerUtil.Companion.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });
        // The callback picks the RongIM app key: environment value 3 selects the first key and any
        // other value the second.
        TqConfig.switchEnvironment((env)->{
            if (env == 3) {
                RongIM.init(mContext, "YOUR_RONG_CLOUD_APP_KEY_A");
            } else {
                RongIM.init(mContext, "YOUR_RONG_CLOUD_APP_KEY_B");
            }
        });
        RongIM.registerMessageTemplate(new RCTextMessageItemProvider());
        // 注册图片消息
        RongIM.registerMessageTemplate(new RCImageMessageItemProvider());
        // 注册订单消息
        RongIM.registerMessageType(RCOrderMessage.class);
        RongIM.registerMessageTemplate(new RCOrderMessageItemProvider());
        //注册语音消息
        RongIM.registerMessageTemplate(new RCVoiceMessageItemProvider());
        // 自定义 RCExtensionModule
        List<IExtensionModule> defaultModules = RongExtensionManager.getInstance().getExtensionModules();
        // Only the first DefaultExtensionModule found is swapped for RCExtensionModule. If the
        // list is null or has none, RCExtensionModule is not registered at all.
        IExtensionModule defaultModule = null;
        if(defaultModules != null) {
            for (IExtensionModule module : defaultModules) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new RCExtensionModule());
            }
        }
        RCEvent.Companion.register();  //注册eventBus

        // 集成Bugly功能
        com.tencent.bugly.crashreport.CrashReport.setIsDevelopmentDevice(getApplication(), false);
        // Bugly starts with its debug flag off, and the line above marks this device as a
        // non-development device.
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", false);

        SpUtil.init(application);
        //这里初始化极光推送
        Jpush.initPush(application);
        //初始化分享
        Share.setContext(application);
        //初始化友盟
        Umeng.init(mContext,"YOUR_UMENG_APP_KEY", "taltelio");
        Umeng.setDebugMode(false);
        //baidumap初始化
        SDKInitializer.initialize(application);
        // Umeng does not catch uncaught exceptions, which leaves crash capture to Bugly and
        // CrashReport.
        Umeng.setCatchUncaughtExceptions(false);
        //初始化Tq-Crash
        CrashReport.init(getApplication().getApplicationContext(), "YOUR_CRASH_REPORT_APP_KEY", String.valueOf(UserModuleFacade.getUserId()));
        //生成SecureKey(安全密钥)
        generateSecureKey();

        //京东数据分析
        JDMaInterface.acceptProtocal(true);
        // These fields are filled before JDMaInterface.init reads the shared info object. The appv
        // value matches the version string checked in isLoadGuide.
        mMaInitCommonInfo.site_id = "YOUR_JDMA_SITE_ID";
        mMaInitCommonInfo.app_device = "ANDROID";
        mMaInitCommonInfo.appv = "7.0.1";
        mMaInitCommonInfo.channel = "release";
        mMaInitCommonInfo.guid = CommonBusinessUtil.getGuid(mContext);
        JDMaInterface.init(mContext, mMaInitCommonInfo);
        JDMaInterface.setDebugMode(false);
    }

    public static boolean isLoadGuide(){    //判断使否需要加载引导页
        // The guide shows unless the stored version equals "7.0.1" exactly. A fresh install stores
        // "", so it returns true. Nothing in this class writes SAVED_VERSION.
        if ("7.0.1".equals(SpUtil.getString2(MyApplicationLike.SAVED_VERSION, ""))) {
            //当前保存版本与存储的版本一致，不显示
            return false;
        }else {
            return true;
        }
    }

    public static String getDefaultCityName() {
        String configValue = Umeng.getConfigParam(mContext, "android_taltelio_city_name");
        if (!TextUtils.isEmpty(configValue)) {
            return configValue;
        }
        // Used when the remote value is null or empty.
        return "杭州";
    }

    public static int getDefaultCityId() {
        int cityId = 0;
        try {
            // A missing or non-numeric value throws NumberFormatException and leaves cityId at 0.
            cityId = Integer.valueOf(Umeng.getConfigParam(mContext, "android_taltelio_city_id"))
                .intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A zero value, whether parsed from "0" or left after a failure, maps to 383. For example,
        // "571" gives 571 and "abc" gives 383.
        return cityId == 0 ? 383 : cityId;
    }

    /**
     * Created when the class loads and filled in onCreate before the analytics init.
     */
    public static MaInitCommonInfo mMaInitCommonInfo = new MaInitCommonInfo();

    //显示在客户端主页顶部搜索框中的提示内容
    public static String getMainHintText() {
        String configValue = Umeng.getConfigParam(mContext, "android_taltelio_main_text");
        if (!TextUtils.isEmpty(configValue)) {
            return configValue;
        }
        // Falls back to a string resource, which needs mContext to be set.
        return mContext.getString(R.string.main_hint_text);
    }
    //显示在客户端车型搜索页顶部搜索框中的提示内容
    public static String getSearchCarTypeHintText() {
        String configValue = Umeng.getConfigParam(mContext, "android_taltelio_hint_searchcartype");
        if (!TextUtils.isEmpty(configValue)) {
            return configValue;
        }
        return mContext.getString(R.string.hint_searchcartype);
    }

    public static String getAlipayCode() {
        // The same pattern runs through the pay-code getters below: a non-empty remote value
        // overrides the built-in channel code.
        String configValue = Umeng.getConfigParam(mContext, "android_taltelio_alipay_code");
        if (!TextUtils.isEmpty(configValue)) {
            return configValue;
        }
        return "alipay_mobile";
    }

    public static String getWXPayCode() {
        String configValue = Umeng.getConfigParam(mContext, "android_taltelio_wxpay_code");
        if (!TextUtils.isEmpty(configValue)) {
            return configValue;
        }
        return "weixin_mobile";
    }

    public static String getLLPayCode() {
        String configValue = Umeng.getConfigParam(mContext, "android_taltelio_ll_code");
        if (!TextUtils.isEmpty(configValue)) {
            return configValue;
        }
        return "lianpay_mobile";
    }

    public static String getPAPayCode() {
        String configValue = Umeng.getConfigParam(mContext, "android_taltelio_pa_code");
        if (!TextUtils.isEmpty(configValue)) {
            return configValue;
        }
        return "pingan_bank_mobile";
    }

    public static String getJDPayCode() {
        // This code is fixed and has no remote override.
        return "jdpay_mobile";
    }


    public static String getSupportBankListText() {
        String configValue = Umeng.getConfigParam(mContext, "android_taltelio_support_bank_list_text");
        if (!TextUtils.isEmpty(configValue)) {
            return configValue;
        }
        return "支持的银行卡";
    }

    public static boolean isChangeTel() {
        String Str = Umeng.getConfigParam(mContext,"android_taltelio_change_tel");
        if(TextUtils.isEmpty(Str)){
            return false;
        }
        // Boolean.valueOf is true only for "true" in any case. For example, "yes" or "1" gives
        // false.
        return Boolean.valueOf(Str);
    }

    /**
     * 供应商是否开启，默认开启
     * @return boolean
     */
    public static boolean isSupplierOpen(){
        // Returns true when the flag has never been stored.
        return SpUtil.getBoolean2(IS_SUPPLIER_OPEN, true);
    }

    /**
     * 进入采购单页面
     * @param context
     */
    public static void pushToProcurementList(Context context) {
        // No extras are passed to the procurement list screen.
        ActivityUtil.startProcurementList(context, null);
    }

    public static int getOnlineCartCount(){
        return SpUtil.getInt2(CART_COUNT, 0);
    }

    /**
     * 生成SecureKey
     */
    public static void generateSecureKey() {
        // A new AES key is generated on every call, and onCreate calls this once per launch.
        CommonBusinessStaticValue.aesKey = AES.Companion.generateKey();
        // The plaintext is "JDYP", then the AES key as no-wrap Base64, then the current user id as
        // decimal text. That string is RSA-encrypted with the public secret and URL-encoded into
        // secureKey.
        String preSecret = "JDYP" + Base64.encodeToString(CommonBusinessStaticValue.aesKey.getBytes(), Base64.NO_WRAP) + UserModuleFacade.getUserId();
        CommonBusinessStaticValue.secureKey = URLEncoder.encode(RSA.Companion.encrypt(SOConstants.getRSAPublicSecret(), preSecret));
    }
    public static Long getPopupDataId() {
        // Returns a boxed Long, and 0L when nothing has been stored.
        return SpUtil.getLong2(POPUPDATA_ID, 0L);
    }

    public static void pushToMerchantVerify(final Context activity){    //通过判断用户是否认证，决定是进入认证页面还是审核状态页面
        User userInfo= UserDataStorage.getUser();
        // A null user or a verifyStatus of 0 goes to the verification form. Any other status opens
        // the result page.
        if(userInfo!=null&&userInfo.verifyStatus!=0) {
            ActivityUtil.startVerifyResult(activity, null);
        }else {
            ActivityUtil.startMerchantVerify(activity);
        }
    }

    /**
     * 进入付款的跳转：未登录先登录，已登录时根据是否为会员进入结算页面或编辑地址页面
     * @param activity
     * @param bundle
     */
    public static void pushToBuy(Context activity, Bundle bundle){
        if (UserModuleFacade.isLogin()) {
            // A logged-in user who is not a VIP is sent to address editing, with mode 2, instead
            // of the order page.
            if (UserModuleFacade.isVip()) {
                ActivityUtil.startSubmitOrder(activity,bundle);
            } else {
                ActivityUtil.startEditAddressForCurrent(activity, 2);
            }
        } else {
            // A logged-out user goes to login, which carries the cart bundle along.
            ActivityUtil.startLoginWithCart(activity, bundle,null);
        }
    }

    public static String getRongCloudToken() {
        // Returns an empty string when no token has been saved.
        return SpUtil.getString2(RONG_CLOUD_TOKEN, "");
    }

    public static void addProcurementList(CartListResult data){
        // If data is null or serializes to an empty string, the previously stored list stays
        // untouched and is not cleared.
        if (data != null) {
            String jsonString = Base64Util.objectToString(data);
            if (!TextUtils.isEmpty(jsonString)) {
                SpUtil.putString2(PROCUREMENT_LIST, jsonString);
            }
        }
    }

    public static void addProcurementChooseId(String ids) {
        SpUtil.putString2(PROCUREMENT_IDS, ids);
    }

    public static List<String> getProcurementIds() {
        String idsString = SpUtil.getString2(PROCUREMENT_IDS, "");
        List<String> ids = new ArrayList<>();
        if (TextUtils.isEmpty(idsString) == false) {
            // For example, "a,,b" gives ["a","","b"], and trailing empty parts are dropped.
            // Arrays.asList is fixed-size, so callers cannot add or remove items here, unlike the
            // empty ArrayList returned for "".
            ids = Arrays.asList(idsString.split(","));
        }
        return ids;
    }

    public static CartListResult getProcurementList() {
        String jsonString = SpUtil.getString2(PROCUREMENT_LIST, "");
        CartListResult cartListResult = null;
        if (TextUtils.isEmpty(jsonString) == false) {
            // Deserializes what addProcurementList stored. It returns null when nothing has been
            // stored.
            cartListResult = (CartListResult) Base64Util.stringToObject(jsonString);
        }
        return cartListResult;
    }

    public static int getUserId() {
        return UserModuleFacade.getUserId();
    }

    public static boolean hasUserInfo() {
        return UserModuleFacade.isLogin();
    }

    /** 已认证的商家用户 */
    public static boolean isMerchantUser() {
        return UserModuleFacade.isVerified();
    }

    public static User getUser() {
        return UserDataStorage.getUser();
    }

    public static void addUser(User user) {
        UserDataStorage.saveUser(user);
    }

    public static int getUserChooseCityId() {
        return CommonBusinessUtil.getCityId();
    }

    public static String getUserChooseCity() {
        return CommonBusinessUtil.getCityName();
    }

    public static String getUserLocationLatitude() {
        return CommonBusinessUtil.getLatitude();
    }

    public static String getUserLocationLongitude() {
        return CommonBusinessUtil.getLongitude();
    }

    public static String getTempFileDir() {
        // The trailing separator lets callers append a file name directly.
        return mContext.getCacheDir().getAbsolutePath() + File.separator;
    }

    public static void pushToCart(Context context) {
        // The cart and the procurement list open the same screen.
        pushToProcurementList(context);
    }

    public static boolean willShowMembershipLevel() {
        String configValue = Umeng.getConfigParam(mContext, "android_taltelio_show_membership_level");
        // A missing value shows the membership level. Any text other than "true", in any case,
        // hides it.
        if (TextUtils.isEmpty(configValue)) {
            return true;
        }
        return Boolean.valueOf(configValue);
    }

    // The configured hotline, else the stored user's service number.
    public static String getServicePhone() {
        String configValue = Umeng.getConfigParam(mContext, "android_taltelio_service_phone");
        if (!TextUtils.isEmpty(configValue)) {
            return configValue;
        }
        // Falls back to the hotline held with the user data when no remote number is set.
        return UserModuleFacade.getServiceHotline();
    }

    public static int getUploadMaxSize() {
        // The default is 50 when the remote value is missing or non-numeric. No unit is given
        // here.
        return getConfigInt("android_taltelio_upload_max_size", 50);
    }

    public static int getUploadMinSize() {
        return getConfigInt("android_taltelio_upload_min_size", 10);
    }

    private static int getConfigInt(String key, int defaultValue) {
        try {
            // parseInt also throws NumberFormatException for null, so a missing key returns the
            // default. For example, "80" gives 80 and "abc" gives the default.
            return Integer.parseInt(Umeng.getConfigParam(mContext, key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String getYWUserId() {
        // Reads config directly, so this fails with a NullPointerException if called before
        // onCreate.
        return config.getString("ywUserId", "");
    }

    public static YWIMKit getIMKit() {
        return mIMKit;
    }

    /**
     * Logs the user into the customer-service IM (OpenIM); getIMKit gives the kit afterwards.
     */
    public static void tryLoginYW(String ywUserId, String ywPassword) {
        // If either value is empty, the method returns early and any earlier kit in mIMKit stays
        // as it was.
        if (TextUtils.isEmpty(ywUserId) || TextUtils.isEmpty(ywPassword)) {
            return;
        }
        mIMKit = YWAPI.getIMKitInstance(ywUserId, OPENIM_APP_KEY);
        // The callback is null, so nothing here observes whether the login succeeds or fails.
        mIMKit.getLoginService().login(YWLoginParam.createLoginParam(ywUserId, ywPassword), null);
    }

    /**
     * 是否显示桃桃
     */
    public static boolean isShowTaoTao(){
        // Returns false when the flag has never been stored.
        return SpUtil.getBoolean2(IS_SHOW_TAOTAO, false);
    }
}
