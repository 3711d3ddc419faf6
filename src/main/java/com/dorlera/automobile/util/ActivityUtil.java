/*
 * Builds Intents for the app's screens and two background services, fills their extras under fixed
 * string keys, and starts them from whatever Context the caller holds. Most public start methods
 * either fill an Intent inline or get it from a matching intent-building method, then pass it to
 * one of three private launchers: startActivityToRight, startActivityToLeft or
 * startActivityForResult. Each launcher branches on whether the Context is an Activity, to apply a
 * transition, an options bundle or a request code; otherwise it adds FLAG_ACTIVITY_NEW_TASK. The
 * chat entries gate on the verified and logged-in state read from UserModuleFacade, then chain
 * asynchronous RCIMService calls into a RongIM private conversation. The class holds no fields,
 * and the methods at the end are alternative names that delegate to the launches above.
 */
package com.dorlera.automobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.activity.AboutActivity;
import com.dorlera.automobile.activity.AccountSettingActivity;
import com.dorlera.automobile.activity.AddressListActivity;
import com.dorlera.automobile.activity.AdvertisingActivity;
import com.dorlera.automobile.activity.CarInfoByVinActivity;
import com.dorlera.automobile.activity.ChooseCarTypeActivity;
import com.dorlera.automobile.activity.ChooseCityActivity;
import com.dorlera.automobile.activity.ChooseEPCActivity;
import com.dorlera.automobile.activity.CouponListActivity;
import com.dorlera.automobile.activity.DemandPartsDetailActivity;
import com.dorlera.automobile.activity.DemandPartsMatchCarActivity;
import com.dorlera.automobile.activity.DemandSearchPartsActivity;
import com.dorlera.automobile.activity.EPCCartListActivity;
import com.dorlera.automobile.activity.EPCPartsListActivity;
import com.dorlera.automobile.activity.EditAddressActivity;
import com.dorlera.automobile.activity.EditDemandActivity;
import com.dorlera.automobile.activity.EditManualDemandActivity;
import com.dorlera.automobile.activity.EditVinActivity;
import com.dorlera.automobile.activity.EnquiryPriceDetailActivity;
import com.dorlera.automobile.activity.GuideActivity;
import com.dorlera.automobile.activity.InvoiceDeliveryInfoActivity;
import com.dorlera.automobile.activity.InvoiceDetailActivity;
import com.dorlera.automobile.activity.InvoiceListActivity;
import com.dorlera.automobile.activity.InvoiceQualityActivity;
import com.dorlera.automobile.activity.JDPaymentActivity;
import com.dorlera.automobile.activity.LegendUserAddressListActivity;
import com.dorlera.automobile.activity.LoginActivity;
import com.dorlera.automobile.activity.LogisticsInfoActivity;
import com.dorlera.automobile.activity.MainActivity;
import com.dorlera.automobile.activity.MerchantUploadActivity;
import com.dorlera.automobile.activity.MerchantVerifyActivity;
import com.dorlera.automobile.activity.MyEnquiryListActivity;
import com.dorlera.automobile.activity.MySaleActivity;
import com.dorlera.automobile.activity.OrderDetailActivity;
import com.dorlera.automobile.activity.OrderListActivity;
import com.dorlera.automobile.activity.OrderSuccessActivity;
import com.dorlera.automobile.activity.OrderTrackActivity;
import com.dorlera.automobile.activity.ProcurementListActivity;
import com.dorlera.automobile.activity.ProductDetailActivity;
import com.dorlera.automobile.activity.QualityRuleActivity;
import com.dorlera.automobile.activity.QuotationDetailActivity;
import com.dorlera.automobile.activity.SaleApplyActivity;
import com.dorlera.automobile.activity.SaleDetailsActivity;
import com.dorlera.automobile.activity.SaleProgressActivity;
import com.dorlera.automobile.activity.SaleSuccessActivity;
import com.dorlera.automobile.activity.SearchActivity;
import com.dorlera.automobile.activity.SelectAddressActivity;
import com.dorlera.automobile.activity.SelectDamageCarSideActivity;
import com.dorlera.automobile.activity.SelectDamageCarSidePartsListActivity;
import com.dorlera.automobile.activity.SeparateOrderActivity;
import com.dorlera.automobile.activity.ShopDetailsActivity;
import com.dorlera.automobile.activity.ShopPhotoActivity;
import com.dorlera.automobile.activity.SubmitOrderActivity;
import com.dorlera.automobile.activity.SupplierListActivity;
import com.dorlera.automobile.activity.SwitchCityActivity;
import com.dorlera.automobile.activity.TwoSaleApplyActivity;
import com.dorlera.automobile.activity.VerifyResultActivity;
import com.dorlera.automobile.activity.ViewCommentsActivity;
import com.dorlera.automobile.activity.VinCameraActivity;
import com.dorlera.automobile.activity.WebPageActivity;
import com.dorlera.automobile.commonbusiness.R;
import com.dorlera.automobile.commonbusiness.activity.UploadActivity;
import com.dorlera.automobile.commonbusiness.activity.ViewPictureActivity;
import com.dorlera.automobile.entity.CarType;
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType;
import com.dorlera.automobile.commonbusiness.http.util.RestClient;
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;
import com.dorlera.automobile.entity.AdvertisingData;
import com.dorlera.automobile.entity.DemandOrder;
import com.dorlera.automobile.entity.DemandOrderStatus;
import com.dorlera.automobile.entity.DemandParts;
import com.dorlera.automobile.entity.EPCCategory;
import com.dorlera.automobile.entity.EPCSecondCategory;
import com.dorlera.automobile.entity.EditDemandStatus;
import com.dorlera.automobile.entity.Order;
import com.dorlera.automobile.entity.OrderStatus;
import com.dorlera.automobile.entity.Product;
import com.dorlera.automobile.entity.RCGroupInfo;
import com.dorlera.automobile.entity.RCUser;
import com.dorlera.automobile.entity.RCUserConnectResult;
import com.dorlera.automobile.entity.RatingConfigBO;
import com.dorlera.automobile.entity.Sale;
import com.dorlera.automobile.entity.SaleProgress;
import com.dorlera.automobile.entity.SellerPhotoDTO;
import com.dorlera.automobile.entity.SeparateOrderResult;
import com.dorlera.automobile.im.RCIMUtils;
import com.dorlera.automobile.rest.model.UnEncryptResult;
import com.dorlera.automobile.rest.service.RCIMService;
import com.dorlera.automobile.rest.util.TQNetUnEncryptCallback;
import com.dorlera.automobile.service.DownloadPDFService;
import com.dorlera.automobile.service.UpdateService;
import com.dorlera.automobile.entity.Address;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

/**
 * Has only static methods and no fields, so every result depends on the arguments plus what
 * UserModuleFacade, RestClient and MyApplicationLike return at call time.
 */
public class ActivityUtil {
  public static void startSearch(Context context) {
    // Unlike the startSearchBy methods, this sends no extras at all, so none of the six keys that
    // searchIntent writes are present on the Intent.
    startActivityClass(context, SearchActivity.class, null);
  }

  public static void startSearchByCategoryBrand(Context context, int categoryId, int brandId) {
    // Supplier 0 and null car type, keyword and supplier name still go through searchIntent, so
    // the Intent carries all six keys, with only category and brand set by the caller.
    Intent intent = searchIntent(context, 0, categoryId, brandId, null, null, null);
    startActivityToRight(context, intent, null);
  }

  public static void startSearchByCategory(Context context, int categoryId) {
    // Same as the category-and-brand search with brandId fixed at 0.
    Intent intent = searchIntent(context, 0, categoryId, 0, null, null, null);
    startActivityToRight(context, intent, null);
  }

  public static void startSearchByCarType(Context context, CarType carType) {
    // Only the car type is set; the three ids are 0 and both strings are null.
    Intent intent = searchIntent(context, 0, 0, 0, carType, null, null);
    startActivityToRight(context, intent, null);
  }

  public static void startSearchBySupplier(Context context, int supplierId, String supplierName) {
    // The supplier's id and display name travel together; category and brand are 0.
    Intent intent = searchIntent(context, supplierId, 0, 0, null, null, supplierName);
    startActivityToRight(context, intent, null);
  }

  public static void startSearchByKeyword(Context context, String keyword) {
    // A null or empty keyword is passed through unchanged; nothing here checks it.
    Intent intent = searchIntent(context, 0, 0, 0, null, keyword, null);
    startActivityToRight(context, intent, null);
  }

  /**
   * Package-private builder used by every filtered search above. It writes every key even when the
   * value is 0 or null, so a receiver finds each key present and must treat 0 and null as its own
   * "not set" values.
   */
  static Intent searchIntent(Context context, int supplierId, int categoryId, int brandId,
                             CarType carType, String keyword, String supplierName) {
    Intent intent = new Intent(context, SearchActivity.class);
    intent.putExtra("categoryId", categoryId);
    intent.putExtra("brandId", brandId);
    intent.putExtra("supplierId", supplierId);
    // This key is snake case while its neighbours are camel case; the search screen has to read
    // exactly this string.
    intent.putExtra("car_type", carType);
    intent.putExtra("keywords", keyword);
    intent.putExtra("supplierName", supplierName);
    return intent;
  }

  public static void startVinCamera(Context context, ActivityOptionsCompat optionsCompat) {
    Intent intent = new Intent(context, VinCameraActivity.class);
    // The only difference from the for-result variant is this flag; here no result is routed back
    // to the caller, and an options bundle may replace the default slide.
    intent.putExtra("is_from_main_page", true);
    startActivityToRight(context, intent, optionsCompat);
  }

  public static void startVinCameraForResult(Context context, int requestCode) {
    Intent intent = new Intent(context, VinCameraActivity.class);
    // Goes through startActivityForResult, so with an Activity context the scan result returns to
    // its onActivityResult under requestCode.
    intent.putExtra("is_from_main_page", false);
    startActivityForResult(context, intent, requestCode, null);
  }

  public static void startViewComments(Context context, float score, int supplierId,
                                       ArrayList<RatingConfigBO> ratingConfigs) {
    Intent intent = new Intent(context, ViewCommentsActivity.class);
    // The key "seller_id" is shared with shopDetailsIntent; both screens read the supplier id
    // under the same name.
    intent.putExtra("seller_id", supplierId);
    intent.putExtra("score", score);
    // An ArrayList matches the Serializable overload of putExtra, so each RatingConfigBO in it
    // must serialize when the Intent is marshalled.
    intent.putExtra("rating_config", ratingConfigs);
    startActivityToRight(context, intent, null);
  }

  public static void startLoginWithCart(Context context, Bundle bundle,
                                        ActivityOptionsCompat optionsCompat) {
    // Uses the bottom-entering launcher, unlike most screens here; the chat gates below call this
    // with both bundle and options null.
    Intent intent = loginWithCartIntent(context, bundle);
    startActivityToLeft(context, intent, optionsCompat);
  }

  public static void startSelectAddress(Context context, Address address, int requestCode) {
    // Plain address selection: the merchant-verify flag is false.
    startSelectAddressWithMerchantFlag(context, address, false, requestCode);
  }

  public static void startSelectAddressWithMerchantFlag(Context context, Address address,
                                                        boolean isFromMerchantVerify,
                                                        int requestCode) {

    Intent intent = new Intent(context, SelectAddressActivity.class);
    // The current address may be null; it is stored as given and the choice comes back through the
    // request code.
    intent.putExtra("address", address);
    intent.putExtra("isFromMerchantVerify", isFromMerchantVerify);
    startActivityForResult(context, intent, requestCode, null);
  }

  public static void startProductDetail(Context context,
                                        int productId,
                                        Product product,
                                        ActivityOptionsCompat optionsCompat) {

    // Reuses productDetailIntent so the id and product extras are set identically to any Intent
    // built elsewhere from it.
    Intent intent = productDetailIntent(context, productId, product);
    startActivityToRight(context, intent, optionsCompat);
  }

  static Intent productDetailIntent(Context context, int productId, Product product) {
    Intent intent = new Intent(context, ProductDetailActivity.class);
    // Both the id and the product object are written; product may be null when the caller knows
    // only the id.
    intent.putExtra("productId", productId);
    intent.putExtra("product", product);
    return intent;
  }

  public static void startLoginWithCartString(Context context,
                                              String cartListString,
                                              int requestCode,
                                              ActivityOptionsCompat optionsCompat) {

    Intent intent = new Intent(context, LoginActivity.class);
    // This stores a String under "cartListBundle", the same key that loginWithCartIntent and
    // startSubmitOrder fill with a Bundle, so a reader of that key meets either type depending on
    // the entry point.
    intent.putExtra("cartListBundle", cartListString);
    startActivityForResult(context, intent, requestCode, optionsCompat);
  }

  public static void startSelectDamageCarSideParts(Context context,
                                                   String vin,
                                                   int classicModelId,
                                                   String jdCarId,
                                                   int clsDegree,
                                                   String clsPosition,
                                                   ArrayList<DemandParts> demandPartsList,
                                                   boolean isFromThunder) {

    // Starts without a request code, so nothing is returned to the caller, unlike
    // startSelectDamageCarSide.
    Intent intent = selectDamageCarSidePartsIntent(context, vin, classicModelId, jdCarId, clsDegree, clsPosition, demandPartsList, isFromThunder);
    startActivityToRight(context, intent, null);
  }

  private static Intent selectDamageCarSidePartsIntent(Context context, String vin, int classicModelId,
                                                       String jdCarId, int clsDegree,
                                                       String clsPosition,
                                                       ArrayList<DemandParts> demandPartsList,
                                                       boolean isFromThunder) {

    Intent intent = new Intent(context, SelectDamageCarSidePartsListActivity.class);
    intent.putExtra("vin", vin);
    // The classic model id is stored under "carTypeId"; the EPC screens use "carId" for their
    // model id instead.
    intent.putExtra("carTypeId", classicModelId);
    intent.putExtra("jdCarId", jdCarId);
    // Position is a String and degree an int; both go to the parts list unchanged.
    intent.putExtra("clsPosition", clsPosition);
    intent.putExtra("clsDegree", clsDegree);
    // The current demand parts list rides along so the next screen can add to it; a null list is
    // stored as null.
    intent.putExtra("demandPartsList", demandPartsList);
    intent.putExtra("isFromThunder", isFromThunder);
    return intent;
  }

  public static void startSelectDamageCarSide(Context context,
                                              String vin,
                                              int classicModelId,
                                              String jdCarId,
                                              ArrayList<DemandParts> demandPartsList,
                                              boolean isFromThunder,
                                              boolean demandShowPartsDetail,
                                              boolean demandShowSearchEntry,
                                              int requestCode) {

    // Same vin, model and part extras as the parts-list builder, plus the two display flags, and
    // the chosen result returns under requestCode.
    Intent intent = selectDamageCarSideIntent(context, vin, classicModelId, jdCarId, demandPartsList, isFromThunder, demandShowPartsDetail, demandShowSearchEntry);
    startActivityForResult(context, intent, requestCode, null);
  }

  private static Intent selectDamageCarSideIntent(Context context, String vin, int classicModelId,
                                                  String jdCarId,
                                                  ArrayList<DemandParts> demandPartsList,
                                                  boolean isFromThunder, boolean demandShowPartsDetail,
                                                  boolean demandShowSearchEntry) {

    Intent intent = new Intent(context, SelectDamageCarSideActivity.class);
    intent.putExtra("vin", vin);
    intent.putExtra("carTypeId", classicModelId);
    intent.putExtra("jdCarId", jdCarId);
    intent.putExtra("demandPartsList", demandPartsList);
    intent.putExtra("isFromThunder", isFromThunder);
    // The two demandShow flags are written only by this builder and startChooseEpc (which writes
    // just the parts-detail flag); other screens get no such keys.
    intent.putExtra("demandShowPartsDetail", demandShowPartsDetail);
    intent.putExtra("demandShowSearchEntry", demandShowSearchEntry);
    return intent;
  }

  public static void startOrderSuccess(Context context, int orderId, boolean isPayment,
                                       ActivityOptionsCompat optionsCompat) {

    // The extra name differs from the parameter: isPayment is read back as "isPaymentSuccess".
    Intent intent = new Intent(context, OrderSuccessActivity.class);
    intent.putExtra("orderId", orderId);
    intent.putExtra("isPaymentSuccess", isPayment);

    // startOrderResultActivity reaches this with isPayment false and no options.
    startActivityToRight(context, intent, optionsCompat);
  }

  public static void startJdPaymentForResult(Context context, int orderId, int requestCode) {
    // The payment screen needs only the order id; its outcome returns to the caller under
    // requestCode.
    Intent intent = jdPaymentIntent(context, orderId);

    startActivityForResult(context, intent, requestCode, null);
  }

  static Intent jdPaymentIntent(Context context, int orderId) {
    Intent intent = new Intent(context, JDPaymentActivity.class);
    intent.putExtra("orderId", orderId);
    return intent;
  }

  public static void startSubmitOrder(Context context, Bundle bundle) {
    Intent intent = new Intent(context, SubmitOrderActivity.class);
    // The cart Bundle is stored under the key name that login also uses, so the same Bundle can be
    // passed from login straight to order submission.
    intent.putExtra("cartListBundle", bundle);
    startActivityToRight(context, intent, null);
  }

  public static void startWebPage(Context context, String url, ActivityOptionsCompat optionsCompat) {
    // The close control is off; the caller may add transition options.
    Intent intent = webPageIntent(context, url, false);
    startActivityToRight(context, intent, optionsCompat);
  }

  public static void startWebPageNoClose(Context context, String url) {
    // Has no options parameter, so the default right-slide transition applies whenever the context
    // is an Activity.
    Intent intent = webPageNoCloseIntent(context, url);
    startActivityToRight(context, intent, null);
  }

  public static void startDownloadPdf(Context context, String downloadUrl, String fileName) {
    // Started with context.startService rather than a launcher, so no transition, request code or
    // NEW_TASK flag is involved.
    Intent intent = new Intent(context, DownloadPDFService.class);
    intent.putExtra("downloadUrl", downloadUrl);
    intent.putExtra("fileName", fileName);
    context.startService(intent);
  }

  public static void startUpdateService(Context context, String downloadUrl) {
    // Only the download URL is passed; the service works out everything else from it.
    Intent intent = new Intent(context, UpdateService.class);
    intent.putExtra("downloadUrl", downloadUrl);
    context.startService(intent);
  }

  public static void startWebPageForResult(Context context, String url, boolean isShowClose,
                                           int requestCode, ActivityOptionsCompat optionsCompat) {

    // The only web entry that lets the caller choose whether the close control shows, and the
    // page's outcome returns under requestCode.
    Intent intent = webPageIntent(context, url, isShowClose);
    startActivityForResult(context, intent, requestCode, optionsCompat);
  }

  /**
   * Public so callers can build the web Intent without launching it; both keys are set on every
   * call.
   */
  public static Intent webPageIntent(Context context, String webUrl, boolean isShowClose) {
    Intent intent = new Intent(context, WebPageActivity.class);
    intent.putExtra("webUrl", webUrl);
    intent.putExtra("webPageIsShowClose", isShowClose);
    return intent;
  }
  public static Intent webPageNoCloseIntent (Context context, String url) {
    // Builds on webPageIntent so the URL and close flag are present, then adds a third key that no
    // other method here sets.
    Intent intent = webPageIntent(context, url, false);
    intent.putExtra("webPageIsShowCar", false);
    return intent;
  }

  public static void startMain(Context context, boolean isFromGuide,
                               MainActivity.MainPageType mainPageType,
                               ActivityOptionsCompat optionsCompat) {

    // Delegates with the marker value the existing comment in mainIntent names, so setFlags is
    // skipped and the Intent keeps only the flags it was created with.
    startMain(context, isFromGuide, mainPageType, 305419896, optionsCompat);
  }

  /**
   * mainPageType must be non-null, since its page value is read unconditionally; the int value,
   * not the enum, is what the main screen receives.
   */
  public static Intent mainIntent(Context context, boolean isFromGuide, MainActivity.MainPageType mainPageType,
                                  int intentFlags) {
    Intent intent = new Intent(context, MainActivity.class);
    intent.putExtra("fromGuide", isFromGuide);
    intent.putExtra("mainPageType", mainPageType.getPageValue());
    // 305419896 marks "keep the default intent flags"
    if (intentFlags != 305419896) {
      // setFlags replaces the whole flag set rather than adding to it; if the launcher later adds
      // FLAG_ACTIVITY_NEW_TASK for a non-Activity context, that flag is ORed on top of these.
      intent.setFlags(intentFlags);
    }
    return intent;
  }

  public static void startChooseCity(Context context, int requestCode,
                                     ActivityOptionsCompat optionsCompat) {

    // No extras; the city choice comes back only through the request code.
    startActivityClassForResult(context, ChooseCityActivity.class, requestCode, optionsCompat);
  }

  public static void startSwitchCityForResult(Context context, int requestCode, boolean isFromAddress,
                                              ActivityOptionsCompat optionsCompat) {

    // The fromAddress flag lets the city screen know it was opened from address editing; the
    // choice returns under requestCode.
    Intent intent = switchCityIntent(context, isFromAddress);
    startActivityForResult(context, intent, requestCode, optionsCompat);
  }

  public static void startSwitchCityForResult(Context context, int requestCode,
                                              ActivityOptionsCompat optionsCompat) {

    // Same as the three-flag overload with fromAddress false.
    Intent intent = switchCityIntent(context, false);
    startActivityForResult(context, intent, requestCode, optionsCompat);
  }

  public static Intent switchCityIntent(Context context, boolean isFromAddress) {
    Intent intent = new Intent(context, SwitchCityActivity.class);
    // Always written, so the city screen finds the key whether the caller passed true or false.
    intent.putExtra("fromAddress", isFromAddress);
    return intent;
  }

  public static void startShopDetails(Context context, int supplierId, ActivityOptionsCompat optionsCompat) {
    // The builder is public so the same shop Intent can also be started by other means.
    Intent intent = shopDetailsIntent(context, supplierId);
    startActivityToRight(context, intent, optionsCompat);
  }

  public static Intent shopDetailsIntent(Context context, int supplierId) {
    Intent intent = new Intent(context, ShopDetailsActivity.class);
    intent.putExtra("seller_id", supplierId);
    return intent;
  }

  public static void startShopPhotos(Context context, ArrayList<SellerPhotoDTO> sellerPhotoDTOs) {
    Intent intent = new Intent(context, ShopPhotoActivity.class);
    // The photo list goes in through the Serializable overload, like the other ArrayList extras
    // here.
    intent.putExtra("supplier_photos", sellerPhotoDTOs);
    startActivityToRight(context, intent, null);
  }

  public static void startViewPictures(Context context, ArrayList<String> urls, int position,
                                       ActivityOptionsCompat optionsCompat) {
    Intent intent = new Intent(context, ViewPictureActivity.class);
    // The index in "position" is not checked against the list size here; the picture screen
    // receives both unchanged.
    intent.putStringArrayListExtra("urls", urls);
    intent.putExtra("position", position);
    startActivityToRight(context, intent, optionsCompat);
  }

  public static Intent aboutIntent(Context context) {
    // No extras; callers start it themselves.
    return new Intent(context, AboutActivity.class);
  }

  public static void startAdvertising(Context context, AdvertisingData advertisingData,
                                      ActivityOptionsCompat optionsCompat) {

    Intent intent = new Intent(context, AdvertisingActivity.class);
    // Same extra as the for-result variant; this one only slides in and returns nothing.
    intent.putExtra("advertisingData", advertisingData);
    startActivityToRight(context, intent, optionsCompat);
  }

  public static void startAdvertisingForResult(Context context,
                                               AdvertisingData advertisingData,
                                               int requestCode,
                                               ActivityOptionsCompat optionsCompat) {

    Intent intent = new Intent(context, AdvertisingActivity.class);
    intent.putExtra("advertisingData", advertisingData);
    // The advertising screen's outcome returns to the caller under requestCode.
    startActivityForResult(context, intent, requestCode, optionsCompat);
  }

  public static void startGuide(Context context, ActivityOptionsCompat optionsCompat) {
    // Uses the private class launcher so the caller's options can replace the default slide.
    startActivityClass(context, GuideActivity.class, optionsCompat);
  }

  public static void startMain(Context context, boolean isFromGuide, MainActivity.MainPageType mainPageType,
                               int intentFlags, ActivityOptionsCompat optionsCompat) {

    // With a real flag set, mainIntent installs those flags; with the marker value it leaves them
    // alone, and the launch always goes through the right-slide launcher.
    Intent intent = mainIntent(context, isFromGuide, mainPageType, intentFlags);
    startActivityToRight(context, intent, optionsCompat);
  }

  public static void startOrderDetail(Context context, int orderId, int groupId,
                                      ActivityOptionsCompat optionsCompat) {

    // Sends both order and group id; startOrderDetailById sends only the order id.
    Intent intent = orderDetailIntent(context, orderId, groupId);
    startActivityToRight(context, intent, optionsCompat);
  }

  public static Intent orderDetailIntent(Context context, int orderId, int groupId) {
    Intent intent = new Intent(context, OrderDetailActivity.class);
    intent.putExtra("orderId", orderId);
    // The group id is written even when it is 0, so the key is always present from this builder.
    intent.putExtra("groupId", groupId);
    return intent;
  }

  public static Intent orderDetailIntentById(Context context, int orderId) {
    Intent intent = new Intent(context, OrderDetailActivity.class);
    // Leaves out "groupId" entirely, so the detail screen finds the key absent rather than 0.
    intent.putExtra("orderId", orderId);
    return intent;
  }

  public static void startOrderTrack(Context context, Order order,
                                     ActivityOptionsCompat optionsCompat) {

    Intent intent = new Intent(context, OrderTrackActivity.class);
    // The whole Order object is passed, not its id, so the track screen needs no extra lookup of
    // the order.
    intent.putExtra("order", order);
    startActivityToRight(context, intent, optionsCompat);
  }

  public static void startOrderList(Context context, OrderStatus orderStatus) {
    Intent intent = new Intent(context, OrderListActivity.class);
    // orderStatus must be non-null; the value its getOrderStatus returns is stored, not the enum.
    intent.putExtra("orderStatus", orderStatus.getOrderStatus());
    startActivityToRight(context, intent, null);
  }

  public static void startAllOrderList(Context context) {
    // The "all orders" list is just the status ALL.
    startOrderList(context, OrderStatus.ALL);
  }

  public static Intent loginWithMobileIntent(Context context, String mobile, String token,
                                             String saleId) {

    // Prefills login from a mobile number, token and sale id; any of them may be null and is
    // stored as given.
    Intent intent = new Intent(context, LoginActivity.class);
    intent.putExtra("mobile", mobile);
    intent.putExtra("token", token);
    intent.putExtra("saleId", saleId);
    return intent;
  }

  public static Intent loginWithCartIntent(Context context, Bundle cartListBundle) {
    Intent intent = new Intent(context, LoginActivity.class);
    // A null Bundle is allowed, as the verify gates pass it; the key is then present with a null
    // value.
    intent.putExtra("cartListBundle", cartListBundle);
    return intent;
  }

  public static void startCarInfoByVin(Context context,
                                       ArrayList<CarType> carTypeList,
                                       ActivityOptionsCompat optionsCompat) {

    Intent intent = new Intent(context, CarInfoByVinActivity.class);
    // The candidate car types decoded from a VIN are passed as a Serializable list.
    intent.putExtra("carTypeList", carTypeList);
    startActivityToRight(context, intent, optionsCompat);
  }

  public static void startInvoiceDetails(Context context, String invoiceSn) {
    Intent intent = new Intent(context, InvoiceDetailActivity.class);
    // Invoices are identified by a String serial number, not an int id.
    intent.putExtra("invoiceSn", invoiceSn);
    startActivityToRight(context, intent, null);
  }

  public static void startEditVin(Context context, int requestCode, String picturePath) {
    Intent intent = new Intent(context, EditVinActivity.class);
    // The captured image's file path is passed so the VIN can be edited against it; the edited VIN
    // returns under requestCode.
    intent.putExtra("picture_path", picturePath);
    startActivityForResult(context, intent, requestCode, null);
  }

  public static void startChooseEpc(Context context,
                                    ArrayList<DemandParts> demandPartsList,
                                    ArrayList<EPCCategory> epcCategoryList, int carModelId,
                                    String jdCarId, boolean isFromThunder,
                                    boolean demandShowPartsDetail, int requestCode) {

    Intent intent = new Intent(context, ChooseEPCActivity.class);
    // Carries the demand parts list and category list so selections can be merged and returned
    // under requestCode.
    intent.putExtra("demandPartsList", demandPartsList);
    intent.putExtra("epcCategoryList", epcCategoryList);
    intent.putExtra("isFromThunder", isFromThunder);
    // The model id goes under "carId" here and in startEpcPartsList, but under "carTypeId" in the
    // damage-side builders.
    intent.putExtra("carId", carModelId);
    intent.putExtra("jdCarId", jdCarId);
    intent.putExtra("demandShowPartsDetail", demandShowPartsDetail);
    startActivityForResult(context, intent, requestCode, null);
  }

  public static void startChooseCarTypeForResult(Context context, int requestCode) {
    // No extras; the chosen car type returns through requestCode.
    Intent intent = new Intent(context, ChooseCarTypeActivity.class);
    startActivityForResult(context, intent, requestCode, null);
  }

  public static void startEditManualDemandForResult(Context context, DemandOrder demandOrder,
                                                    int requestCode) {

    Intent intent = new Intent(context, EditManualDemandActivity.class);
    // The manual demand editor gets the whole DemandOrder; null is passed through unchanged.
    intent.putExtra("demandOrder", demandOrder);
    startActivityForResult(context, intent, requestCode, null);
  }

  public static void startEditDemandForResult(Context context, DemandOrder demandOrder,
                                              EditDemandStatus statusType, int requestCode) {

    // Goes through editDemandIntent, so isFromMain is written as false.
    Intent intent = editDemandIntent(context, demandOrder, statusType);
    startActivityForResult(context, intent, requestCode, null);
  }

  public static void startNewDemand(Context context) {
    // Request code 0 is a valid code, so with an Activity context the result still arrives in
    // onActivityResult under 0.
    startEditDemandForResult(context, null, EditDemandStatus.NEW, 0);
  }

  public static void startNewDemandFromMain(Context context) {
    // The only demand entry marked as from the main page, and it uses the bottom-entering launcher
    // with no result.
    Intent intent = editDemandIntentFromMain(context, null, true, EditDemandStatus.NEW);
    startActivityToLeft(context, intent, null);
  }

  static Intent editDemandIntent(Context context, DemandOrder demandOrder,
                                 EditDemandStatus editDemandStatus) {

    // Fixes isFromMain at false; only startNewDemandFromMain passes true.
    return editDemandIntentFromMain(context, demandOrder, false, editDemandStatus);
  }

  private static Intent editDemandIntentFromMain(Context context, DemandOrder demandOrder, Boolean isFromMain,
                                                 EditDemandStatus editDemandStatus) {
    // The two callers in this class are the only ones able to reach this private builder, and they
    // pass true or false literals, so the boxed Boolean is never null here.
    Intent intent = new Intent(context, EditDemandActivity.class);
    intent.putExtra("demandOrder", demandOrder);
    // editDemandStatus must be non-null; its status value is stored, not the enum.
    intent.putExtra("editDemandOrderStatus", editDemandStatus.getEditDemandStatus());
    intent.putExtra("isFromMain", isFromMain);
    return intent;
  }

  public static void startMyEnquiryList(Context context, DemandOrderStatus orderListType) {
    // The status filter decides which enquiries the list shows.
    Intent intent = enquiryListIntent(context, orderListType);
    startActivityToRight(context, intent, null);
  }

  public static void startAllEnquiryList(Context context) {
    // ALL lists every enquiry regardless of status.
    startMyEnquiryList(context, DemandOrderStatus.ALL);
  }

  private static Intent enquiryListIntent(Context context, DemandOrderStatus orderListType) {
    Intent intent = new Intent(context, MyEnquiryListActivity.class);
    // orderListType must be non-null; the value from getStatus is stored.
    intent.putExtra("status", orderListType.getStatus());
    return intent;
  }

  public static Intent allEnquiryListIntent(Context context) {
    // Same Intent as startAllEnquiryList but returned unstarted.
    return enquiryListIntent(context, DemandOrderStatus.ALL);
  }

  public static void startQuotationDetail(Context context,
                                          int demandOrderId,
                                          int demandGroupId,
                                          int demandSellerId) {

    // Uses the three-id builder so group and seller are fixed in the quotation view.
    Intent intent = quotationDetailIntent(context, demandOrderId, demandGroupId, demandSellerId);
    startActivityToRight(context, intent, null);
  }

  public static void startQuotationDetail(Context context, int demandOrderId) {
    // Sends only the demand order id; the group and seller keys are absent, not 0.
    Intent intent = quotationDetailIntent(context, demandOrderId);
    startActivityToRight(context, intent, null);
  }

  public static Intent quotationDetailIntent(Context context, int demandOrderId, int demandGroupId,
                                             int demandSellerId) {

    Intent intent = new Intent(context, QuotationDetailActivity.class);
    // All three ids are written, including any that are 0.
    intent.putExtra("demandOrderId", demandOrderId);
    intent.putExtra("demandGroupId", demandGroupId);
    intent.putExtra("demandSellerId", demandSellerId);
    return intent;
  }

  public static Intent quotationDetailIntent(Context context, int demandOrderId) {
    Intent intent = new Intent(context, QuotationDetailActivity.class);
    // Only one key; compare the three-id overload above.
    intent.putExtra("demandOrderId", demandOrderId);
    return intent;
  }

  public static Intent enquiryPriceDetailIntent(Context context, int demandOrderId) {
    // The enquiry price detail screen needs only the demand order id.
    Intent intent = new Intent(context, EnquiryPriceDetailActivity.class);
    intent.putExtra("demandOrderId", demandOrderId);
    return intent;
  }

  public static void startEnquiryPriceDetail(Context context, int demandOrderId) {
    Intent intent = enquiryPriceDetailIntent(context, demandOrderId);
    // Starts without result and with the default right slide.
    startActivityToRight(context, intent, null);
  }

  public static void startMerchantUpload(Context context, String telephone, int requestCode,
                                         ActivityOptionsCompat optionsCompat) {

    Intent intent = new Intent(context, MerchantUploadActivity.class);
    // The telephone number is passed on so the upload screen can use it; its outcome returns under
    // requestCode.
    intent.putExtra("telephone", telephone);
    startActivityForResult(context, intent, requestCode, optionsCompat);
  }

  public static Intent merchantVerifyIntent(Context context) {
    // No extras; used by startMerchantVerify.
    return new Intent(context, MerchantVerifyActivity.class);
  }

  public static void startMerchantVerify(Context context) {
    // A plain screen start; it does not look at verification state first.
    Intent intent = merchantVerifyIntent(context);
    startActivityToRight(context, intent, null);
  }

  public static void startUpload(Context context, int uploadOriginal, ActivityOptionsCompat optionsCompat) {
    Intent intent = new Intent(context, UploadActivity.class);
    // Sets "uploadOriginal"; the two-argument startUpload sends no such key.
    intent.putExtra("uploadOriginal", uploadOriginal);
    startActivityToRight(context, intent, optionsCompat);
  }

  public static void startUpload(Context context, ActivityOptionsCompat optionsCompat) {
    // Without uploadOriginal the key is absent, so the upload screen uses its own default.
    startActivityClass(context, UploadActivity.class, optionsCompat);
  }

  public static void startAccountSetting(Context context) {
    // Uses the public two-argument class launcher, so no options can be given.
    startActivityClass(context, AccountSettingActivity.class);
  }

  public static void startMySale(Context context) {
    // No extras; the screen loads its own data.
    startActivityClass(context, MySaleActivity.class);
  }

  public static void startSaleDetails(Context context, String saleId) {
    Intent intent = new Intent(context, SaleDetailsActivity.class);
    // Sale ids are Strings, like the saleId in loginWithMobileIntent.
    intent.putExtra("saleId", saleId);
    startActivityToRight(context, intent, null);
  }

  /**
   * Three-way gate: a verified user gets a chat, a logged-in but unverified user is sent to
   * merchant verification, anyone else to login. goodId and supplierId matter only when groupId is
   * 0; for example openSellerRoute(ctx, 42) reaches here as (0, 0, 42) and calls getGroupInfo(42,
   * 0).
   */
  public static void startOpenChatOrVerify(final Context context, int groupId, int goodId, int supplierId) {
    // Verification is tested before login, so the verify branch runs only when isVerified is false
    // and isLogin is true.
    if (UserModuleFacade.isVerified()) {
      if (groupId == 0) {
        // Note the argument order: the service takes supplierId first, then goodId. enqueue
        // returns at once, so this method returns before any chat opens.
        RestClient.getInstance().create(RCIMService.class).getGroupInfo(supplierId, goodId).enqueue(new TQNetUnEncryptCallback<RCGroupInfo>() {
          @Override
          public void onSuccess(UnEncryptResult<RCGroupInfo> result, RCGroupInfo rcGroupInfo) {
            // A null group ends the flow without opening anything; onError here does nothing
            // itself.
            if (rcGroupInfo != null) {
              connectRongIm(context, rcGroupInfo.getId());
            }
          }

          @Override
          public void onError(ErrorType errorType) {
          }
        });
      } else {
        // A known group skips the lookup and goes straight to connecting the user.
        connectRongIm(context, groupId);
      }
    } else if (UserModuleFacade.isLogin()) {
      // The verify screen is started with the application context held in MyApplicationLike, not
      // with the context passed in.
      MyApplicationLike.pushToMerchantVerify(MyApplicationLike.mContext);
    } else {
      // Null bundle and options, so with an Activity context the default bottom-enter transition
      // applies.
      ActivityUtil.startLoginWithCart(context, null, null);
    }
  }

  public static void startChatByGoodOrVerify(Context context, int goodId) {
    // Group and supplier are 0, so the lookup is getGroupInfo(0, goodId).
    startOpenChatOrVerify(context, 0, goodId, 0);
  }

  public static void startDefaultChatOrVerify(Context context) {
    // This repeats the checks that startOpenChatOrVerify makes, so a verified user passes both and
    // ends in the group lookup for good 1.
    if (UserModuleFacade.isVerified()) {
      startChatByGoodOrVerify(context, 1);
    } else if (UserModuleFacade.isLogin()) {
      // The same branch startOpenChatOrVerify would take; reaching it here skips that call.
      MyApplicationLike.pushToMerchantVerify(MyApplicationLike.mContext);
    } else {
      startLoginWithCart(context, null, null);
    }
  }

  public static void startOrderChatOrVerify(final Context context, int orderId, int sellerId) {
    // Unlike startOpenChatOrVerify there is no known-group shortcut; the group is looked up from
    // order and seller on every call.
    if (UserModuleFacade.isVerified()) {
      RestClient.getInstance().create(RCIMService.class).getOrderGroupInfo(orderId, sellerId).enqueue(new TQNetUnEncryptCallback<RCGroupInfo>() {
        @Override
        public void onSuccess(UnEncryptResult<RCGroupInfo> result, RCGroupInfo rcGroupInfo) {
          // A null group ends the flow; with a group it joins the same connect path as the other
          // chat entries.
          if (rcGroupInfo != null) {
            connectRongIm(context, rcGroupInfo.getId());
          }
        }

        @Override
        public void onError(ErrorType errorType) {
        }
      });
    } else if (UserModuleFacade.isLogin()) {
      MyApplicationLike.pushToMerchantVerify(MyApplicationLike.mContext);
    } else {
      startLoginWithCart(context, null, null);
    }
  }

  public static void connectRongIm(final Context context, int groupId) {
    // Does not check login or verification itself; the OrVerify entries make those checks before
    // reaching it. The current user's id is read when the call is made.
    RestClient.getInstance().create(RCIMService.class).connectUser(UserModuleFacade.getUserId(), groupId)
      .enqueue(new TQNetUnEncryptCallback<RCUserConnectResult>() {
        @Override
        public void onSuccess(UnEncryptResult<RCUserConnectResult> result, RCUserConnectResult connectResult) {
          // Only a non-null connect result leads to the conversation; errors and empty results
          // stop here.
          if (connectResult != null) {
            startRongConversation(context, connectResult);
          }
        }

        @Override
        public void onError(ErrorType errorType) {
        }
      });
  }

  // opens the private chat once the IM connection is (re)established
  private static void startRongConversation(final Context context, final RCUserConnectResult connectResult) {
    // Without an IM user in the result nothing further happens: no token is saved and no reconnect
    // is tried.
    RCUser rcUser = connectResult.getRcUser();
    if (rcUser != null) {
      // Held final so the listener can read it after reconnecting.
      final String rcUserId = rcUser.getRcUserId();
      // The IM token the server answers is the one RCIMUtils.reConnect connects with.
      com.dorlera.automobile.commonbusiness.http.util.SpUtil.putString2(MyApplicationLike.RONG_CLOUD_TOKEN, rcUser.getRcToken());
      // putSerializable requires RCUserConnectResult to be Serializable; the result rides along to
      // the conversation under "key_connect_result".
      final Bundle bundle = new Bundle();
      bundle.putSerializable("key_connect_result", connectResult);
      // The result must carry group info: its name is read here, before reconnecting, and its id
      // may be read again in the callback.
      final String groupName = connectResult.getRcGroupInfo().getGroupName();
      // The conversation starts from onConnected, so nothing opens unless the reconnect reports
      // success.
      RCIMUtils.reConnect(new RCIMUtils.ReConnectListener() {
        @Override
        public void onConnected() {
          // The target is the IM user id when it is non-empty, else the group id as text; for
          // example an empty rcUserId with group id 57 opens the PRIVATE conversation "57".
          RongIM.getInstance()
            .startConversation(context, Conversation.ConversationType.PRIVATE,
                               TextUtils.isEmpty(rcUserId) ? "" + connectResult.getRcGroupInfo().getId() : rcUserId,
                               groupName, bundle);
        }
      });
    }
  }

  /**
   * Returns true only for a verified user; otherwise it starts the verify or login screen as a
   * side effect and returns false, so a caller should stop its action on false.
   */
  public static boolean checkVerified(Context context) {
    if (UserModuleFacade.isVerified()) {
      return true;
    }
    if (UserModuleFacade.isLogin()) {
      MyApplicationLike.pushToMerchantVerify(MyApplicationLike.mContext);
    } else {
      startLoginWithCart(context, null, null);
    }
    return false;
  }

  public static void startVerifyResult(Context context, ActivityOptionsCompat optionsCompat) {
    startActivityClass(context, VerifyResultActivity.class, optionsCompat);
  }

  public static void startEpcPartsList(Context context, EPCSecondCategory epcSecondCategory,
                                       int carModelId, String jdCarId, int requestCode) {

    Intent intent = new Intent(context, EPCPartsListActivity.class);
    // The second-level category object is passed whole, with model id and car id beside it;
    // selected parts return under requestCode.
    intent.putExtra("epcSecondCategory", epcSecondCategory);
    intent.putExtra("carId", carModelId);
    intent.putExtra("jdCarId", jdCarId);
    startActivityForResult(context, intent, requestCode, null);
  }

  public static void startEpcCartListForResult(Context context, int requestCode) {
    // No extras; the cart result returns under requestCode.
    startActivityClassForResult(context, EPCCartListActivity.class, requestCode, null);
  }

  public static void startDemandSearchParts(Context context, int demandSearchCarModelId,
                                            int demandSearchCarId, String demandSearchJdCarId,
                                            boolean isFromThunder,
                                            ArrayList<DemandParts> demandPartsList, int requestCode) {

    // Takes both a model id and a car id, stored under separate keys, plus the String car id under
    // "jdCarId" like the other parts screens.
    Intent intent = new Intent(context, DemandSearchPartsActivity.class);
    intent.putExtra("isFromThunder", isFromThunder);
    intent.putExtra("demandSearchCarModelId", demandSearchCarModelId);
    intent.putExtra("demandSearchCarId", demandSearchCarId);
    intent.putExtra("jdCarId", demandSearchJdCarId);
    intent.putExtra("demandPartsList", demandPartsList);
    startActivityForResult(context, intent, requestCode, null);
  }

  public static void startDemandPartsDetail(Context context, String jdPartId) {
    Intent intent = new Intent(context, DemandPartsDetailActivity.class);
    // Parts are identified by a String id on both parts screens.
    intent.putExtra("jdPartId", jdPartId);
    startActivityToRight(context, intent, null);
  }

  public static void startDemandPartsMatchCar(Context context, String jdPartId) {
    Intent intent = new Intent(context, DemandPartsMatchCarActivity.class);
    // Same key as the parts detail screen, so either can be opened from the same part id.
    intent.putExtra("jdPartId", jdPartId);
    startActivityToRight(context, intent, null);
  }

  public static void startProcurementList(Context context, ActivityOptionsCompat optionsCompat) {
    // No extras; the caller may pass transition options.
    Intent intent = new Intent(context, ProcurementListActivity.class);
    startActivityToRight(context, intent, optionsCompat);
  }

  public static void startSaleProgress(Context context,
                                       ArrayList<SaleProgress> operatorLogList,
                                       ActivityOptionsCompat optionsCompat) {

    Intent intent = new Intent(context, SaleProgressActivity.class);
    // The sale's operator log entries are passed as a Serializable list for display.
    intent.putExtra("operatorLogList", operatorLogList);
    startActivityToRight(context, intent, optionsCompat);
  }

  public static void startOrderDetailById(Context context, int orderId, ActivityOptionsCompat optionsCompat) {
    // Uses the id-only builder, so the group key is absent.
    Intent intent = orderDetailIntentById(context, orderId);
    startActivityToRight(context, intent, optionsCompat);
  }

  public static void startOrderDetailForResult(Context context, int orderId, int requestCode,
                                               ActivityOptionsCompat optionsCompat) {

    // Same Intent as startOrderDetailById, but the detail screen's outcome returns under
    // requestCode.
    Intent intent = orderDetailIntentById(context, orderId);
    startActivityForResult(context, intent, requestCode, optionsCompat);
  }

  public static void startSaleApplyForResult(Context context, int orderId, int requestCode) {

    Intent intent = new Intent(context, SaleApplyActivity.class);
    // The first sale application is keyed by order id; the second-stage one below takes a Sale.
    intent.putExtra("orderId", orderId);
    startActivityForResult(context, intent, requestCode, null);
  }

  public static void startTwoSaleApplyForResult(Context context, Sale sale, int requestCode) {
    Intent intent = new Intent(context, TwoSaleApplyActivity.class);
    // Passes the whole Sale object rather than an id.
    intent.putExtra("sale", sale);
    startActivityForResult(context, intent, requestCode, null);
  }

  public static void startSeparateOrder(Context context, SeparateOrderResult separateOrderResult) {
    Intent intent = new Intent(context, SeparateOrderActivity.class);
    // A null result is stored as null; startOrderResultActivity sends here any result that is not
    // a single order.
    intent.putExtra("orderResult", separateOrderResult);
    startActivityToRight(context, intent, null);
  }

  public static void startSaleSuccess(Context context, Sale sale) {
    Intent intent = new Intent(context, SaleSuccessActivity.class);
    // Shows the completed sale from the Sale object passed in.
    intent.putExtra("sale", sale);
    startActivityToRight(context, intent, null);
  }

  public static void startLogistics(Context context, Sale sale, int requestCode) {
    Intent intent = new Intent(context, LogisticsInfoActivity.class);
    intent.putExtra("sale", sale);
    // The logistics outcome returns under requestCode.
    startActivityForResult(context, intent, requestCode, null);
  }

  public static void startLegendAddressListForResult(
    Context context, int addressId, int requestCode, ActivityOptionsCompat optionsCompat) {

    Intent intent = new Intent(context, LegendUserAddressListActivity.class);
    // The address id marks which entry is current; the chosen one returns under requestCode.
    intent.putExtra("addressId", addressId);
    startActivityForResult(context, intent, requestCode, optionsCompat);
  }

  public static void startEditAddressForResult(Context context, int addressId, int requestCode) {
    // The address id decides which address the editor loads; the saved result returns under
    // requestCode.
    Intent intent = new Intent(context, EditAddressActivity.class);
    intent.putExtra("addressId", addressId);
    startActivityForResult(context, intent, requestCode, null);
  }

  public static void startNewAddressForResult(Context context, int requestCode) {
    // Id 0 is passed as the "new address" case the editor receives.
    startEditAddressForResult(context, 0, requestCode);
  }

  public static void startEditUserAddressForResult(Context context, int requestCode) {
    // Edits the address whose id UserModuleFacade reports for the current user.
    startEditAddressForResult(context, UserModuleFacade.getAddressId(), requestCode);
  }

  public static Intent addressListIntent(Context context) {
    // No extras; returned unstarted.
    Intent intent = new Intent(context, AddressListActivity.class);
    return intent;
  }

  public static Intent invoiceListIntent(Context context) {
    // No extras; returned unstarted.
    return new Intent(context, InvoiceListActivity.class);
  }

  public static void startInvoiceDelivery(Context context) {
    // Goes through the private three-argument class launcher with no options.
    startActivityClass(context, InvoiceDeliveryInfoActivity.class, null);
  }

  public static void startInvoiceQuality(Context context) {
    // Same launch path as startInvoiceDelivery, for the invoice quality screen.
    startActivityClass(context, InvoiceQualityActivity.class, null);
  }

  public static void startCouponList(Context context) {
    // No extras; default right slide.
    Intent intent = new Intent(context, CouponListActivity.class);
    startActivityToRight(context, intent, null);
  }

  public static void startSupplierList(Context context, String searchKeyword) {
    Intent intent = new Intent(context, SupplierListActivity.class);
    // The keyword is passed unchecked and may be null.
    intent.putExtra("searchKeyword", searchKeyword);
    startActivityToRight(context, intent, null);
  }

  public static void startQualityRule(Context context, String qualityRule) {
    Intent intent = new Intent(context, QualityRuleActivity.class);
    // The rule text itself is passed as a String, not an id.
    intent.putExtra("qualityRule", qualityRule);
    startActivityToRight(context, intent, null);
  }

  public static void startAirplaneModeSettings(Context context) {
    // An implicit Intent by action string; if no installed activity handles it, startActivity
    // throws ActivityNotFoundException, and this method does not catch it.
    Intent intent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
    startActivityToRight(context, intent, null);
  }

  /**
   * Bottom-enter launcher. With an Activity and no options it starts and then overrides the
   * pending transition, which must follow startActivity to take effect; with options, the options
   * bundle alone decides the animation.
   */
  private static void startActivityToLeft(Context context, Intent intent,
                                          ActivityOptionsCompat optionsCompat) {
    if (context instanceof Activity) {
      if (optionsCompat == null) {
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_bottom_enter,
                                                       R.anim.activity_close_enter);
      } else {
        ActivityCompat.startActivity(context, intent, optionsCompat.toBundle());
      }
    } else {
      // addFlags changes the caller's Intent object, so an Intent from one of the public builders
      // carries NEW_TASK after this; the flag is needed because a non-Activity context has no task
      // to start into.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // A one-element array is used so the options bundle, or null, can still be passed on this
      // path.
      ContextCompat.startActivities(context,
                                    new Intent[]{intent},
                                    optionsCompat == null ? null : optionsCompat.toBundle());
    }
  }

  // add activity animation from right to left
  private static void startActivityToRight(Context context, Intent intent,
                                           ActivityOptionsCompat optionsCompat) {
    // Same three-branch structure as startActivityToLeft; the only difference is slide_in_right as
    // the enter animation, with the same exit animation.
    if (context instanceof Activity) {
      if (optionsCompat == null) {
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right,
                                                       R.anim.activity_close_enter);
      } else {
        ActivityCompat.startActivity(context, intent, optionsCompat.toBundle());
      }
    } else {
      // Same flag addition as the left launcher, for the same reason.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      ContextCompat.startActivities(context,
                                    new Intent[]{intent},
                                    optionsCompat == null ? null : optionsCompat.toBundle());
    }
  }

  // add activity animation from right to left
  private static void startActivityForResult(Context context, Intent intent, int requestCode,
                                             ActivityOptionsCompat optionsCompat) {
    // With an Activity the result returns under requestCode. The non-Activity branch starts the
    // Intent without any request code, so the requestCode is dropped and no result reaches the
    // caller.
    if (context instanceof Activity) {
      if (optionsCompat == null) {
        ((Activity) context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right,
                                                       R.anim.activity_close_enter);
      } else {
        // The cast holds because the branch is taken only when context is an Activity.
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode,
                                              optionsCompat.toBundle());
      }
    } else {
      // Same NEW_TASK path as the other launchers; from here on the call behaves like a plain
      // start.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      ContextCompat.startActivities(context,
                                    new Intent[]{intent},
                                    optionsCompat == null ? null : optionsCompat.toBundle());
    }
  }

  public static void startActivityClass(Context context, Class<?> classType) {
    // Public entry with no options; the private overload below lets callers inside this class pass
    // options.
    Intent intent = intentForClass(context, classType);
    startActivityToRight(context, intent, null);
  }

  private static void startActivityClass(Context context, Class<?> classType,
                                         ActivityOptionsCompat optionsCompat) {
    Intent intent = intentForClass(context, classType);
    // Same as the public overload but forwards the caller's options.
    startActivityToRight(context, intent, optionsCompat);
  }

  private static void startActivityClassForResult(Context context, Class<?> classType,
                                                  int requestCode,
                                                  ActivityOptionsCompat optionsCompat) {

    Intent intent = intentForClass(context, classType);
    // Used for screens with no extras that still return a result, such as city choice and the EPC
    // cart.
    startActivityForResult(context, intent, requestCode, optionsCompat);
  }

  public static Intent intentForClass(Context context, Class<?> classType) {
    // Adds no extras or flags; the launchers add any flags later.
    return new Intent(context, classType);
  }

  // The names below are the ones callers use; each starts the same screen as the helper it calls.

  public static boolean checkLoggedInOrRedirect(Context context) {
    // Returns true only for a verified user, not for every logged-in one; an unverified logged-in
    // user gets false and is sent to merchant verify.
    return checkVerified(context);
  }

  public static void startLoginActivity(Context context, Bundle bundle, ActivityOptionsCompat optionsCompat) {
    // Same bottom-entering login with the cart Bundle.
    startLoginWithCart(context, bundle, optionsCompat);
  }

  public static void pushToLogin(Context context, String cartListString, int requestCode,
                                 ActivityOptionsCompat optionsCompat) {
    // Forwards the String form of the cart, with a result under requestCode.
    startLoginWithCartString(context, cartListString, requestCode, optionsCompat);
  }

  public static void pushToMain(Context context, boolean isFromGuide,
                                MainActivity.MainPageType mainPageType,
                                ActivityOptionsCompat optionsCompat) {
    // Uses the marker flag path, so the main Intent keeps its default flags.
    startMain(context, isFromGuide, mainPageType, optionsCompat);
  }

  public static void pushToProductDetail(Context context, int productId, Product product,
                                         ActivityOptionsCompat optionsCompat) {
    // Identical launch to startProductDetail.
    startProductDetail(context, productId, product, optionsCompat);
  }

  public static void startOrderDetail(Context context, int orderId, ActivityOptionsCompat optionsCompat) {
    // This overload takes one int and the options; with two ints the call resolves to the
    // order-and-group overload instead.
    startOrderDetailById(context, orderId, optionsCompat);
  }

  public static void pushToOrderList(Context context) {
    // Opens the order list with status ALL.
    startAllOrderList(context);
  }

  public static void startOrderListAll(Context context) {
    // Same as pushToOrderList.
    startAllOrderList(context);
  }

  public static void startEnquiryListAll(Context context) {
    // Opens the enquiry list with status ALL.
    startAllEnquiryList(context);
  }

  public static void startNewEnquiry(Context context) {
    // Starts a new demand for result with request code 0.
    startNewDemand(context);
  }

  public static void openEnquiryDetail(Context context, int demandOrderId) {
    // Opens the enquiry price detail screen, not the quotation screen.
    startEnquiryPriceDetail(context, demandOrderId);
  }

  public static void openEnquiryOffers(Context context, int demandOrderId) {
    // Uses the one-id quotation overload, so group and seller keys are absent.
    startQuotationDetail(context, demandOrderId);
  }

  public static void startOrderResultActivity(Context context, SeparateOrderResult separateOrderResult) {
    // One order opens its result page; an order the server split by seller lists its parts.
    if (separateOrderResult != null && separateOrderResult.orderList != null && separateOrderResult.orderList.size() == 1) {
      // For example a result whose list holds one order with id 88 opens the order success screen
      // for 88 with isPayment false.
      startOrderSuccess(context, separateOrderResult.orderList.get(0).orderId, false, null);
    } else {
      // Reached for a null result, a null list, an empty list or two or more orders; a null result
      // is passed on as a null extra.
      startSeparateOrder(context, separateOrderResult);
    }
  }

  public static void startEditAddressForCurrent(Context context, int requestCode) {
    // Edits the current user's address as given by UserModuleFacade.
    startEditUserAddressForResult(context, requestCode);
  }

  public static void startAccountSettings(Context context) {
    // Same as startAccountSetting.
    startAccountSetting(context);
  }

  public static void startMerchantVerifyActivity(Context context) {
    // Starts the verify screen directly, without the verification gate.
    startMerchantVerify(context);
  }

  public static void startInvoiceDetail(Context context, String invoiceSn) {
    // Same as startInvoiceDetails.
    startInvoiceDetails(context, invoiceSn);
  }

  // 开票信息 (增票资质)
  public static void toInvoiceInfo(Context context) {
    // Opens the invoice quality screen.
    startInvoiceQuality(context);
  }

  // 收票人信息
  public static void toInvoiceReceiver(Context context) {
    // Opens the invoice delivery info screen.
    startInvoiceDelivery(context);
  }

  public static void startEpcCartForResult(Context context, int requestCode) {
    // Same as startEpcCartListForResult.
    startEpcCartListForResult(context, requestCode);
  }

  public static void startEPCSearchActivity(Context context, String vin, int classicModelId,
                                            String jdCarId, int clsDegree, String clsPosition,
                                            ArrayList<DemandParts> demandPartsList,
                                            boolean isFromThunder) {
    // Despite its name this opens the damage car side parts list, with every argument forwarded in
    // the same order.
    startSelectDamageCarSideParts(context, vin, classicModelId, jdCarId, clsDegree, clsPosition,
                                  demandPartsList, isFromThunder);
  }

  public static void startSaleProgressActivity(Context context,
                                               ArrayList<SaleProgress> operatorLogList,
                                               ActivityOptionsCompat optionsCompat) {
    // Same as startSaleProgress.
    startSaleProgress(context, operatorLogList, optionsCompat);
  }

  public static void startSwitchCity(Context context, int requestCode, ActivityOptionsCompat optionsCompat) {
    // Uses the overload that sets fromAddress false.
    startSwitchCityForResult(context, requestCode, optionsCompat);
  }

  public static void startCarTypeDetail(Context context, CarType carType) {
    // Opens the search screen filtered by car type, not a separate detail screen.
    startSearchByCarType(context, carType);
  }

  // The category grid passes the category's key name, which the search screen takes as keyword.
  public static void openCategory(Context context, String keyName) {
    // The key name becomes the search keyword; ids for category and brand stay 0.
    startSearchByKeyword(context, keyName);
  }

  // The shop's "on sale" goods: the search screen filtered by this supplier.
  public static void startSaleGoodsActivity(Context context, int supplierId, String supplierName) {
    // The supplier's name travels with its id to the search screen.
    startSearchBySupplier(context, supplierId, supplierName);
  }

  public static void openWebUrl(Context context, String url) {
    // No options, so the default right slide applies with an Activity context.
    startWebPage(context, url, null);
  }

  public static void startWebView(Context context, String url, ActivityOptionsCompat optionsCompat) {
    // Same as startWebPage with the caller's options.
    startWebPage(context, url, optionsCompat);
  }

  public static void pushToAttachImage(Context context, ActivityOptionsCompat optionsCompat) {
    // Opens the upload screen without the uploadOriginal key.
    startUpload(context, optionsCompat);
  }

  public static void pushToAttachImageWithType(Context context, int uploadOriginal,
                                               ActivityOptionsCompat optionsCompat) {
    // Sets uploadOriginal before opening the upload screen.
    startUpload(context, uploadOriginal, optionsCompat);
  }

  public static void pushToBigPicture(Context context, ArrayList<String> urls, int position,
                                      ActivityOptionsCompat optionsCompat) {
    // The three picture-viewing aliases all reach startViewPictures with identical arguments.
    startViewPictures(context, urls, position, optionsCompat);
  }

  public static void openImageGallery(Context context, ArrayList<String> urls, int position,
                                      ActivityOptionsCompat optionsCompat) {
    // Same picture viewer and extras as pushToBigPicture.
    startViewPictures(context, urls, position, optionsCompat);
  }

  public static void startPhotoPreviewActivity(Context context, ArrayList<String> urls, int position,
                                               ActivityOptionsCompat optionsCompat) {
    // Same picture viewer and extras as pushToBigPicture.
    startViewPictures(context, urls, position, optionsCompat);
  }

  // Chat with the platform's own service: its group is looked up by the fixed good id 1, with
  // seller 0 (startDefaultChatOrVerify).
  public static void routeLoggedInUser(Context context) {
    // The name suggests routing, but the only effect is the default chat gate.
    startDefaultChatOrVerify(context);
  }

  public static void startServiceChatActivity(Context context) {
    // Same as routeLoggedInUser.
    startDefaultChatOrVerify(context);
  }

  // Chat with a seller: the group is looked up from the seller.
  public static void openSellerRoute(Context context, int supplierId) {
    // Group and good are 0, so the group comes from getGroupInfo(supplierId, 0).
    startOpenChatOrVerify(context, 0, 0, supplierId);
  }

  public static void startChatActivity(Context context, int supplierId) {
    // Same call as openSellerRoute.
    startOpenChatOrVerify(context, 0, 0, supplierId);
  }

  // Chat in a known group (callers pass the IM group id).
  public static void openGroupShop(Context context, int groupId) {
    // A non-zero group id skips the lookup; if 0 is passed, the lookup runs as getGroupInfo(0, 0).
    startOpenChatOrVerify(context, groupId, 0, 0);
  }

  /**
   * The chat entry with its arguments in the order these callers give them: group, seller, good.
   */
  public static void openConversationDetail(Context context, int groupId, int supplierId, int goodId) {
    // The target method takes good before supplier, so the two are swapped here; groupId stays
    // first.
    startOpenChatOrVerify(context, groupId, goodId, supplierId);
  }

  public static void openSellerShop(Context context, int groupId, int supplierId, int goodId) {
    // Same argument order as openConversationDetail.
    openConversationDetail(context, groupId, supplierId, goodId);
  }

  public static void startSupplierActivity(Context context, int groupId, int supplierId, int goodId) {
    // Same argument order as openConversationDetail.
    openConversationDetail(context, groupId, supplierId, goodId);
  }
}
