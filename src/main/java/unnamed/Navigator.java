/*
 * Starts the app's screens with explicit intents built from class-name strings, so a renamed or
 * moved screen fails only at run time, with ActivityNotFoundException. Each public route builds an
 * intent through intent() or a small builder such as webPage, userInfo, orderDetail, wish or
 * offer, puts in the extras the target screen reads, and hands it to start or startForResult.
 * Those two add the new-task flag or fall back for contexts that are not activities. Many public
 * methods are other names that call a shared route, so changing the shared route changes all of
 * them. Extra keys are plain strings that must match what each screen reads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;

import com.dorlera.automobile.entity.CarType;
import com.dorlera.automobile.entity.FilterComeFrom;
import com.dorlera.automobile.entity.Information;
import com.dorlera.automobile.entity.Order;
import com.dorlera.automobile.entity.Product;
import com.dorlera.automobile.entity.PurchaseContract;
import com.dorlera.automobile.rest.model.CreateRequireOrderParams;
import com.dorlera.automobile.rest.model.RequireOrderParts;

import java.util.ArrayList;

/**
 * Screen router of the older code. Each route starts the screen its name says with the extras
 * that screen reads. Screens are named by class name, so the router does not depend on them.
 */
public class Navigator {
    /**
     * Prefix for screens in the main activity package; intent() appends the simple class name, so
     * "MainActivity" becomes the full class name under this prefix.
     */
    private static final String ACTIVITY = "com.dorlera.automobile.activity.";
    /**
     * Screens in the common business package are built with this prefix directly, because intent()
     * would look in the main activity package.
     */
    private static final String COMMON_ACTIVITY = "com.dorlera.automobile.commonbusiness.activity.";

    /** Sent by notifyChanged when the user's after-sale data has changed. */
    public static final String ACTION_DATA_CHANGED = "com.dorlera.automobile.action.DATA_CHANGED";

    /** Modes of the purchase contract pages, as the contract screens number them. */
    private static final int CONTRACT_EVALUATE = 1;
    /**
     * Both modes also serve as request codes in navigateContractStep, so results come back to
     * onActivityResult with code 1 or 2.
     */
    private static final int CONTRACT_SURE_ADDRESS = 2;

    /**
     * setClassName(Context, String) takes the package from the given context, so the screen must
     * belong to the same application package as that context.
     */
    private static Intent intent(Context context, String activity) {
        return new Intent().setClassName(context, ACTIVITY + activity);
    }

    private static void start(Context context, Intent intent, ActivityOptionsCompat options) {
        // Activities started from an application or service context need FLAG_ACTIVITY_NEW_TASK,
        // or the platform refuses to start them.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Null options mean the default transition.
        ContextCompat.startActivity(context, intent, options == null ? null : options.toBundle());
    }

    private static void startForResult(Context context, Intent intent, int requestCode,
                                       ActivityOptionsCompat options) {
        // Only an activity can receive onActivityResult; any other context falls back to a plain
        // start with the new-task flag, and the request code is dropped.
        if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode,
                    options == null ? null : options.toBundle());
        } else {
            start(context, intent, options);
        }
    }

    private static void open(Context context, String activity, ActivityOptionsCompat options) {
        start(context, intent(context, activity), options);
    }

    /** The int value an app enum carries (getValue()/getPageValue()), which the screens read. */
    private static int enumValue(Enum<?> value, String getter) {
        try {
            // The getter must be public and return int or Integer; invoke boxes an int, so the
            // cast works for both. A null value fails with NullPointerException, and a getter
            // returning any other type fails with ClassCastException.
            return (Integer) value.getClass().getMethod(getter).invoke(value);
        } catch (ReflectiveOperationException e) {
            // A getter that is missing, cannot be reached or throws becomes an unchecked error
            // naming the enum constant and the getter, before any screen starts.
            throw new IllegalArgumentException(value + " has no " + getter + "()", e);
        }
    }

    // ---- web pages ----

    private static Intent webPage(Context context, String url, Bundle extras) {
        Intent intent = intent(context, "WebPageActivity");
        intent.putExtra("webUrl", url);
        // Extras go in after the url, so an extras bundle holding "webUrl" replaces it.
        if (extras != null) intent.putExtras(extras);
        return intent;
    }

    public static void goWebPage(Context context, String url, Bundle extras, ActivityOptionsCompat options) {
        start(context, webPage(context, url, extras), options);
    }

    public static void openUrl(Context context, String url, Bundle extras, ActivityOptionsCompat options) {
        // CommonUtils.openUrl reaches the web page through this name, with no extras or options.
        goWebPage(context, url, extras, options);
    }

    public static void startWebPage(Context context, String url, Bundle extras, ActivityOptionsCompat options) {
        goWebPage(context, url, extras, options);
    }

    /** An information item opens as its page; the item rides along under "information". */
    public static void navigateToInformation(Context context, Bundle extras, Information information,
                                             ActivityOptionsCompat options) {
        // information must not be null because its webUrl is read here; the "information" extra is
        // put after the extras, so it wins over a key of the same name in them.
        Intent intent = webPage(context, information.webUrl, extras);
        intent.putExtra("information", information);
        start(context, intent, options);
    }

    public static void toWebView(Context context, String url, Information information, ActivityOptionsCompat options) {
        Intent intent = webPage(context, url, null);
        // Here information is optional, unlike in navigateToInformation, and no extras bundle is
        // taken.
        if (information != null) intent.putExtra("information", information);
        start(context, intent, options);
    }

    public static void toWebViewForResult(Context context, String url, Information information, int requestCode,
                                          ActivityOptionsCompat options) {
        Intent intent = webPage(context, url, null);
        if (information != null) intent.putExtra("information", information);
        // Same intent as toWebView, but when the context is an activity the web page can answer it
        // under requestCode.
        startForResult(context, intent, requestCode, options);
    }

    public static void startInformationDetail(Context context, Bundle extras, Information information,
                                              ActivityOptionsCompat options) {
        navigateToInformation(context, extras, information, options);
    }

    /** The comments of an information item, on its comment page. */
    public static void openCommentDetail(Context context, int infoId, ActivityOptionsCompat options) {
        Intent intent = intent(context, "CommentListActivity");
        // The comment page reads the item id under "infoId".
        intent.putExtra("infoId", infoId);
        start(context, intent, options);
    }

    public static void startToolbarLeftPage(Context context, ActivityOptionsCompat options) {
        // Opens the favourites list screen.
        open(context, "FavoriteListActivity", options);
    }

    // ---- main, login, user ----

    public static void startMain(Context context, boolean fromGuide, Enum<?> mainPageType,
                                 ActivityOptionsCompat options) {
        Intent intent = intent(context, "MainActivity");
        intent.putExtra("fromGuide", fromGuide);
        // The screen receives the number from the enum's getPageValue(), not the enum itself; an
        // enum without that getter throws here.
        intent.putExtra("mainPageType", enumValue(mainPageType, "getPageValue"));
        start(context, intent, options);
    }

    public static void openHome(Context context, ActivityOptionsCompat options) {
        open(context, "MainActivity", options);
    }

    public static void goLogin(Context context, Bundle cartListBundle, ActivityOptionsCompat options) {
        Intent intent = intent(context, "LoginActivity");
        // The cart travels nested as one Bundle under a single key, unlike startOrderConfirm,
        // which spreads its entries into the intent.
        if (cartListBundle != null) intent.putExtra("cartListBundle", cartListBundle);
        start(context, intent, options);
    }

    public static void openLogin(Context context, Bundle cartListBundle, ActivityOptionsCompat options) {
        goLogin(context, cartListBundle, options);
    }

    /** The user-info page in the given mode (SetUserInfoActivity's showType value). */
    public static void openLogin(Context context, int showType, ActivityOptionsCompat options) {
        // This overload opens the user-info page, while the Bundle overload opens login; a null
        // second argument picks the Bundle overload, since null cannot be an int.
        openPage(context, null, showType, options);
    }

    public static void openPage(Context context, Bundle cartListBundle, int showType, ActivityOptionsCompat options) {
        // cartListBundle may be null, and is then left out of the intent.
        start(context, userInfo(context, showType, cartListBundle), options);
    }

    /**
     * Shared by openPage and the goSetUserInfo routes, so all of them send showType and the cart
     * under the same keys.
     */
    private static Intent userInfo(Context context, int showType, Bundle cartListBundle) {
        Intent intent = intent(context, "SetUserInfoActivity");
        intent.putExtra("showType", showType);
        if (cartListBundle != null) intent.putExtra("cartListBundle", cartListBundle);
        return intent;
    }

    public static void goSetUserInfo(Context context, Enum<?> invocType, Bundle cartListBundle,
                                     ActivityOptionsCompat options) {
        // The showType number comes from the enum's getValue().
        start(context, userInfo(context, enumValue(invocType, "getValue"), cartListBundle), options);
    }

    public static void goSetUserInfoForResult(Context context, Enum<?> invocType, Bundle cartListBundle,
                                              int requestCode, ActivityOptionsCompat options) {
        // Same intent as goSetUserInfo, but it asks for a result under requestCode.
        startForResult(context, userInfo(context, enumValue(invocType, "getValue"), cartListBundle),
                requestCode, options);
    }

    public static void startSetUserInfo(Context context, Enum<?> invocType, Bundle cartListBundle,
                                        int requestCode, ActivityOptionsCompat options) {
        // Despite the start prefix, this route asks for a result.
        goSetUserInfoForResult(context, invocType, cartListBundle, requestCode, options);
    }

    public static void openMerchantUpload(Context context, String telephone, int requestCode,
                                          ActivityOptionsCompat options) {
        Intent intent = intent(context, "MerchantUploadActivity");
        intent.putExtra("telephone", telephone);
        // The upload screen gets the telephone and answers to requestCode when the context is an
        // activity.
        startForResult(context, intent, requestCode, options);
    }

    public static void goMerchantVerifyStatus(Context context, ActivityOptionsCompat options) {
        open(context, "VerifyResultActivity", options);
    }

    public static void goUserRank(Context context, ActivityOptionsCompat options) {
        open(context, "MembershipLevelActivity", options);
    }

    public static void goAddAddress(Context context, int requestCode) {
        // Always started without transition options.
        startForResult(context, intent(context, "AddAddressActivity"), requestCode, null);
    }

    public static void goInvoice(Context context) {
        open(context, "InvoiceListActivity", null);
    }

    public static void goInvoiceDelivery(Context context) {
        open(context, "InvoiceDeliveryInfoActivity", null);
    }

    public static void goInvoiceQualify(Context context) {
        open(context, "InvoiceQualityActivity", null);
    }

    // ---- regions and cities ----

    /** Province/city/region/town picker; answers under those keys. */
    public static void openRegionPicker(Context context, int requestCode, ActivityOptionsCompat options) {
        // This is the (int, ActivityOptionsCompat) overload, which opens the full picker; a null
        // third argument picks it, since null cannot be a boolean.
        startForResult(context, intent(context, "ChooseCityActivity"), requestCode, options);
    }

    public static void openRegionPickerWithOptions(Context context, int requestCode, ActivityOptionsCompat options) {
        openRegionPicker(context, requestCode, options);
    }

    public static void startCitySelect(Context context, int requestCode, ActivityOptionsCompat options) {
        openRegionPicker(context, requestCode, options);
    }

    /** City switch; answers under "region". */
    public static void openRegionPicker(Context context, int requestCode, boolean fromAddress) {
        // The (int, boolean) overload opens the city switch instead and passes fromAddress through
        // under that key, with no transition options.
        Intent intent = intent(context, "SwitchCityActivity");
        intent.putExtra("fromAddress", fromAddress);
        startForResult(context, intent, requestCode, null);
    }

    public static void toSwitchCity(Context context, int requestCode, ActivityOptionsCompat options) {
        Intent intent = intent(context, "SwitchCityActivity");
        // Same screen as the boolean openRegionPicker with fromAddress false, but it takes
        // transition options.
        intent.putExtra("fromAddress", false);
        startForResult(context, intent, requestCode, options);
    }

    public static void startCityChoose(Context context, int requestCode, ActivityOptionsCompat options) {
        toSwitchCity(context, requestCode, options);
    }

    // ---- categories, brands, car types, search ----

    public static void openCategoryList(Context context, ActivityOptionsCompat options) {
        // All category routes below end here, with no extras.
        open(context, "AllCategoryActivity", options);
    }

    public static void openCategoryPage(Context context, ActivityOptionsCompat options) {
        openCategoryList(context, options);
    }

    public static void startAllCategoryActivity(Context context, ActivityOptionsCompat options) {
        openCategoryList(context, options);
    }

    public static void toSearchCategory(Context context, ActivityOptionsCompat options) {
        openCategoryList(context, options);
    }

    public static void startAllBrandActivity(Context context, ActivityOptionsCompat options) {
        // Both brand routes end here, with no extras.
        open(context, "AllBrandActivity", options);
    }

    public static void toSearchBrand(Context context, ActivityOptionsCompat options) {
        startAllBrandActivity(context, options);
    }

    /** The car type screen; isChooseCar makes it a picker that answers under "carType". */
    private static Intent carType(Context context, boolean isChooseCar) {
        Intent intent = intent(context, "CarTypeActivity");
        intent.putExtra("isChooseCar", isChooseCar);
        return intent;
    }

    public static void toSearchCar(Context context, boolean isChooseCar, ActivityOptionsCompat options) {
        // A plain start: to get the picked car back through onActivityResult, use goChooseCarType,
        // which asks for a result.
        start(context, carType(context, isChooseCar), options);
    }

    public static void startCarTypeSearch(Context context, boolean fromMain, boolean isChooseUserCar,
                                          ActivityOptionsCompat options) {
        Intent intent = intent(context, "SearchCarTypeActivity");
        // The search screen receives only isChooseUserCar.
        intent.putExtra("isChooseUserCar", isChooseUserCar);
        start(context, intent, options);
    }

    public static void goChooseCarType(Context context, int requestCode, ActivityOptionsCompat options) {
        startForResult(context, carType(context, true), requestCode, options);
    }

    public static void openCarTypeList(Context context, int parentTypeId, boolean isChooseUserCar,
                                       ActivityOptionsCompat options) {
        Intent intent = intent(context, "ExtraCarTypeActivity");
        // The parent car type id travels under "pid".
        intent.putExtra("pid", parentTypeId);
        intent.putExtra("isChooseUserCar", isChooseUserCar);
        start(context, intent, options);
    }

    public static void toCarTypeList(Context context, ArrayList<CarType> carTypeList,
                                     ActivityOptionsCompat options) {
        Intent intent = intent(context, "CarInfoByVinActivity");
        // Being an ArrayList, the list goes in through the Serializable extra overload as a single
        // value.
        intent.putExtra("carTypeList", carTypeList);
        start(context, intent, options);
    }

    public static void openSearch(Context context, boolean fromMain, ActivityOptionsCompat options) {
        // Opens the search screen with no extras; the search aliases below end here.
        open(context, "SearchActivity", options);
    }

    public static void startSearch(Context context, boolean fromMain, ActivityOptionsCompat options) {
        openSearch(context, fromMain, options);
    }

    public static void toSearch(Context context, boolean fromMain, ActivityOptionsCompat options) {
        openSearch(context, fromMain, options);
    }

    public static void toSearchInput(Context context, boolean fromMain, ActivityOptionsCompat options) {
        openSearch(context, fromMain, options);
    }

    public static void startSearchResultActivity(Context context, String keyword, int searchType) {
        Intent intent = intent(context, "SearchResultActivity");
        intent.putExtra("searchKeyword", keyword);
        // The search type number goes under "searchTypeValue" and the keyword under
        // "searchKeyword".
        intent.putExtra("searchTypeValue", searchType);
        start(context, intent, null);
    }

    public static void startSupplierSearchActivity(Context context, String keyword) {
        // The keyword goes under "searchKeyword"; startSupplierSearch opens the same screen
        // without one.
        Intent intent = intent(context, "SupplierListActivity");
        intent.putExtra("searchKeyword", keyword);
        start(context, intent, null);
    }

    public static void startSupplierSearch(Context context, ActivityOptionsCompat options) {
        open(context, "SupplierListActivity", options);
    }

    public static void startPartsSearch(Context context) {
        // Opens the parts search without transition options.
        open(context, "SearchPartsActivity", null);
    }

    public static void startScan(Context context, ActivityOptionsCompat options) {
        // Opens the scan screen with no extras.
        open(context, "CaptureActivity", options);
    }

    public static void startScanActivity(Context context, ActivityOptionsCompat options) {
        startScan(context, options);
    }

    public static void toQrCodeScan(Context context, ActivityOptionsCompat options) {
        startScan(context, options);
    }

    // ---- product lists and details ----

    /**
     * The product list, filtered by supplier, brand, car type, category and keyword.
     * queryMapStr is the ';'-separated parameter string of an outside link.
     */
    public static void openProductList(Context context, int supplierId, int brandId, int carTypeId, int cateId,
                                       FilterComeFrom comeFrom, String carTypeName, String keywords,
                                       String queryMapStr, ActivityOptionsCompat options) {
        // All four ids and the three strings are sent on every call, whatever the caller passes
        // for them.
        Intent intent = intent(context, "ProductListActivity");
        intent.putExtra("supplierId", supplierId);
        intent.putExtra("brandId", brandId);
        intent.putExtra("carTypeId", carTypeId);
        intent.putExtra("cateId", cateId);
        // The enum's value field is sent rather than the enum, and nothing is sent when comeFrom
        // is null.
        if (comeFrom != null) intent.putExtra("comeFrom", comeFrom.value);
        intent.putExtra("carTypeName", carTypeName);
        intent.putExtra("keywords", keywords);
        intent.putExtra("queryMapStr", queryMapStr);
        start(context, intent, options);
    }

    /**
     * This route and navigateToGoodsList, openBrandFilter, openFilter, openFilterGoodsList and
     * toSearchResult all call openProductList with the same arguments.
     */
    public static void navigateToGoodsList(Context context, int supplierId, int brandId, int carTypeId, int cateId,
                                           FilterComeFrom comeFrom, String carTypeName, String keywords,
                                           String queryMapStr, ActivityOptionsCompat options) {
        openProductList(context, supplierId, brandId, carTypeId, cateId, comeFrom, carTypeName, keywords, queryMapStr, options);
    }

    public static void openBrandFilter(Context context, int supplierId, int brandId, int carTypeId, int cateId,
                                       FilterComeFrom comeFrom, String carTypeName, String keywords,
                                       String queryMapStr, ActivityOptionsCompat options) {
        openProductList(context, supplierId, brandId, carTypeId, cateId, comeFrom, carTypeName, keywords, queryMapStr, options);
    }

    public static void openFilter(Context context, int supplierId, int brandId, int carTypeId, int cateId,
                                  FilterComeFrom comeFrom, String carTypeName, String keywords,
                                  String queryMapStr, ActivityOptionsCompat options) {
        openProductList(context, supplierId, brandId, carTypeId, cateId, comeFrom, carTypeName, keywords, queryMapStr, options);
    }

    public static void openFilterGoodsList(Context context, int supplierId, int brandId, int carTypeId, int cateId,
                                           FilterComeFrom comeFrom, String carTypeName, String keywords,
                                           String queryMapStr, ActivityOptionsCompat options) {
        openProductList(context, supplierId, brandId, carTypeId, cateId, comeFrom, carTypeName, keywords, queryMapStr, options);
    }

    public static void startGoodsListActivity(Context context, int supplierId, int brandId, int carTypeId, int cateId,
                                              FilterComeFrom comeFrom, String carTypeName, String keywords,
                                              String queryMapStr, ActivityOptionsCompat options) {
        openProductList(context, supplierId, brandId, carTypeId, cateId, comeFrom, carTypeName, keywords, queryMapStr, options);
    }

    public static void toSearchResult(Context context, int supplierId, int brandId, int carTypeId, int cateId,
                                      FilterComeFrom comeFrom, String carTypeName, String keywords,
                                      String queryMapStr, ActivityOptionsCompat options) {
        openProductList(context, supplierId, brandId, carTypeId, cateId, comeFrom, carTypeName, keywords, queryMapStr, options);
    }

    /** A product channel (e.g. the hot products) listed under its title. */
    public static void toProductList(Context context, String channelTitle, ActivityOptionsCompat options) {
        // The channel screen is told only the title to list under.
        Intent intent = intent(context, "ChannelProductActivity");
        intent.putExtra("channelTitle", channelTitle);
        start(context, intent, options);
    }

    public static void openProductDetail(Context context, int productId, Product product,
                                         ActivityOptionsCompat options) {
        Intent intent = intent(context, "ProductDetailActivity");
        intent.putExtra("productId", productId);
        // Both the id and the product object travel to the detail screen, under separate keys.
        intent.putExtra("product", product);
        start(context, intent, options);
    }

    public static void openGoodsDetail(Context context, int productId, Product product, ActivityOptionsCompat options) {
        openProductDetail(context, productId, product, options);
    }

    public static void toGoodsDetail(Context context, int productId, Product product, ActivityOptionsCompat options) {
        openProductDetail(context, productId, product, options);
    }

    public static void toProductDetail(Context context, int productId, Product product, ActivityOptionsCompat options) {
        openProductDetail(context, productId, product, options);
    }

    public static void openSellerShop(Context context, int sellerId, ActivityOptionsCompat options) {
        Intent intent = intent(context, "ShopDetailsActivity");
        // The shop screen reads "seller_id", with an underscore unlike most keys here.
        intent.putExtra("seller_id", sellerId);
        start(context, intent, options);
    }

    public static void openShop(Context context, int sellerId, ActivityOptionsCompat options) {
        openSellerShop(context, sellerId, options);
    }

    // ---- pictures and uploads ----

    public static void openImagePreview(Context context, ArrayList<String> urls, int position,
                                        ActivityOptionsCompat options) {
        // Built with COMMON_ACTIVITY directly instead of intent(), since the preview lives in the
        // common business package.
        Intent intent = new Intent().setClassName(context, COMMON_ACTIVITY + "ViewPictureActivity");
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("position", position);
        start(context, intent, options);
    }

    /** The upload screen; the uploaded image comes back by broadcast with "imageUrl" and this tag. */
    public static void openImagePicker(Context context, String tag, ActivityOptionsCompat options) {
        // Also in the common business package; the tag goes out under "uploadImageTag" and comes
        // back with the broadcast.
        Intent intent = new Intent().setClassName(context, COMMON_ACTIVITY + "UploadActivity");
        intent.putExtra("uploadImageTag", tag);
        start(context, intent, options);
    }

    public static void openImagePicker(Context context, ActivityOptionsCompat options) {
        // Sends a null tag.
        openImagePicker(context, null, options);
    }

    public static void toUploadImage(Context context, String tag, ActivityOptionsCompat options) {
        openImagePicker(context, tag, options);
    }

    // ---- chat ----

    /** The conversation with an IM user; the chat screen reads its target from the data uri. */
    public static void openImChat(Context context, String imUserId, String appKey) {
        Intent intent = intent(context, "ConversationDetailActivity");
        // The uri has the form <scheme>://<package>/conversation/private?targetId=...&appKey=...;
        // appendQueryParameter encodes both values, so ids holding '&' or spaces survive.
        intent.setData(Uri.parse("rong://" + context.getPackageName() + "/conversation/private")
                .buildUpon().appendQueryParameter("targetId", imUserId)
                .appendQueryParameter("appKey", appKey).build());
        start(context, intent, null);
    }

    /** The platform's own customer service conversation. */
    public static void openSellerChat(Context context) {
        Intent intent = intent(context, "ConversationDetailActivity");
        // Same scheme with the customer path, a fixed title and no target id.
        intent.setData(Uri.parse("rong://" + context.getPackageName() + "/conversation/customer")
                .buildUpon().appendQueryParameter("title", "在线客服").build());
        start(context, intent, null);
    }

    // ---- orders and payment ----

    public static void goMyOrder(Context context, ActivityOptionsCompat options) {
        // Opens the user's order list screen.
        open(context, "MyOrderActivity", options);
    }

    private static Intent orderDetail(Context context, int orderId) {
        Intent intent = intent(context, "OrderDetailActivity");
        // Shared by every route to the order detail, so the id key is set in one place.
        intent.putExtra("orderId", orderId);
        return intent;
    }

    public static void navigateToOrderDetail(Context context, int orderId, ActivityOptionsCompat options) {
        start(context, orderDetail(context, orderId), options);
    }

    /** The require order just made (its id): the page that says so, which opens its detail. */
    public static void openOrderDetail(Context context, int orderId, ActivityOptionsCompat options) {
        // wish() puts the id under "wishListId", not under "orderId".
        start(context, wish(context, "RequireOrderResultActivity", orderId), options);
    }

    public static void toOrderDetail(Context context, int orderId, ActivityOptionsCompat options) {
        // Same as navigateToOrderDetail, asking for no result.
        navigateToOrderDetail(context, orderId, options);
    }

    /** The order's detail, answering to the request code; the detail screen reads only the order id. */
    public static void toOrderDetail(Context context, int orderId, boolean fromPayment, int requestCode,
                                     ActivityOptionsCompat options) {
        startForResult(context, orderDetail(context, orderId), requestCode, options);
    }

    /** All orders, or with showOrderList false just this order's detail. */
    public static void toOrderList(Context context, int orderId, boolean showOrderList, ActivityOptionsCompat options) {
        // With showOrderList true the list opens and orderId is not sent.
        start(context, showOrderList ? intent(context, "OrderListActivity") : orderDetail(context, orderId), options);
    }

    /** The order's result page: paid, or placed and waiting for payment. */
    public static void toPayResult(Context context, int orderId, boolean isPaymentSuccess, ActivityOptionsCompat options) {
        Intent intent = intent(context, "OrderSuccessActivity");
        // The result page gets the id and whether payment succeeded.
        intent.putExtra("orderId", orderId);
        intent.putExtra("isPaymentSuccess", isPaymentSuccess);
        start(context, intent, options);
    }

    public static void navigateToTrack(Context context, Order order, ActivityOptionsCompat options) {
        Intent intent = intent(context, "OrderTrackActivity");
        // The whole order object travels to the tracking screen under "order".
        intent.putExtra("order", order);
        start(context, intent, options);
    }

    public static void navigateToPayment(Context context, int orderId, boolean isLop) {
        Intent intent = intent(context, "OnlinePaymentActivity");
        intent.putExtra("orderId", orderId);
        // A plain start of the payment screen; startLianLianPay opens the same screen for a result
        // and adds isSupplierOrder.
        intent.putExtra("isLop", isLop);
        start(context, intent, null);
    }

    /** The order confirmation, with the cart (its "cartListStr") and the buyer's comment. */
    public static void startOrderConfirm(Context context, Bundle cartListBundle, String comment, int requestCode,
                                         ActivityOptionsCompat options) {
        Intent intent = intent(context, "PaymentActivity");
        // The bundle's entries are merged into the intent's top level, so the screen reads
        // "cartListStr" directly; "comment" is put afterwards and so replaces one in the bundle.
        if (cartListBundle != null) intent.putExtras(cartListBundle);
        intent.putExtra("comment", comment);
        startForResult(context, intent, requestCode, options);
    }

    /** Back to checkout with the cart the user was paying for. */
    public static void openCart(Context context, Bundle cartListBundle, Bundle extras, ActivityOptionsCompat options) {
        Intent intent = intent(context, "SubmitOrderActivity");
        // Nested under "cartListBundle" even when null; extras are merged afterwards and can
        // replace it.
        intent.putExtra("cartListBundle", cartListBundle);
        if (extras != null) intent.putExtras(extras);
        start(context, intent, options);
    }

    /** LianLian payment of an order or, with isLop, of an offer list. */
    public static void startLianLianPay(Context context, int orderId, boolean isLop, boolean isSupplierOrder,
                                        int requestCode, ActivityOptionsCompat options) {
        Intent intent = intent(context, "OnlinePaymentActivity");
        intent.putExtra("orderId", orderId);
        intent.putExtra("isLop", isLop);
        intent.putExtra("isSupplierOrder", isSupplierOrder);
        // Answers to requestCode only when the context is an activity.
        startForResult(context, intent, requestCode, options);
    }

    public static void toLianPay(Context context, int orderId, boolean isLop, boolean isSupplierOrder,
                                 int requestCode, ActivityOptionsCompat options) {
        startLianLianPay(context, orderId, isLop, isSupplierOrder, requestCode, options);
    }

    public static void toLianlianPay(Context context, int orderId, boolean isLop, boolean isSupplierOrder,
                                     int requestCode, ActivityOptionsCompat options) {
        startLianLianPay(context, orderId, isLop, isSupplierOrder, requestCode, options);
    }

    public static void toBindBankCard(Context context, int orderId, boolean isLop, boolean isSupplierOrder,
                                      int requestCode, ActivityOptionsCompat options) {
        Intent intent = intent(context, "BindBankCardActivity");
        // Carries the same three extras as startLianLianPay, but to the bank card screen.
        intent.putExtra("orderId", orderId);
        intent.putExtra("isLop", isLop);
        intent.putExtra("isSupplierOrder", isSupplierOrder);
        startForResult(context, intent, requestCode, options);
    }

    public static void showSupportBankList(Context context, ActivityOptionsCompat options) {
        // Opens the list of supported banks with no extras.
        open(context, "SupportBankListActivity", options);
    }

    // ---- after-sale ----

    public static void goMySale(Context context) {
        // The after-sale list; openReturnGoods ends here too.
        open(context, "MySaleActivity", null);
    }

    public static void openReturnGoods(Context context) {
        goMySale(context);
    }

    public static void toSaleDetail(Context context, String saleId) {
        Intent intent = intent(context, "SaleDetailActivity");
        // The after-sale id is a string, unlike the int ids of the other routes.
        intent.putExtra("saleId", saleId);
        start(context, intent, null);
    }

    /** Tells open screens that the user's after-sale data changed. */
    public static void notifyChanged(Context context) {
        // setPackage keeps the broadcast inside this app, so receivers in other apps never see it.
        context.sendBroadcast(new Intent(ACTION_DATA_CHANGED).setPackage(context.getPackageName()));
    }

    // ---- purchase contracts ----

    public static void goPurchase(Context context, ActivityOptionsCompat options) {
        // Opens the purchase contract list; openPurchaseOrders ends here too.
        open(context, "PurchaseContractActivity", options);
    }

    public static void openPurchaseOrders(Context context, ActivityOptionsCompat options) {
        goPurchase(context, options);
    }

    public static void openPurchaseDetail(Context context, int contractId, int requestCode, ActivityOptionsCompat options) {
        Intent intent = intent(context, "ContractDetailsActivity");
        // The contract id travels under "contract_id", and the detail answers to requestCode.
        intent.putExtra("contract_id", contractId);
        startForResult(context, intent, requestCode, options);
    }

    /**
     * The page of a contract step: EVALUATE opens the rating page, SURE_ADDRESS the address
     * choice. The mode is also the request code.
     */
    public static void navigateContractStep(Context context, int mode, PurchaseContract contract,
                                            ActivityOptionsCompat options) {
        Intent intent;
        // Any mode other than the two constants starts nothing and returns quietly; for example
        // mode 3 opens no screen.
        if (mode == CONTRACT_EVALUATE) {
            intent = intent(context, "EvaluateActivity");
            intent.putExtra("purchase_contract", contract);
        } else if (mode == CONTRACT_SURE_ADDRESS) {
            // The address choice gets no contract.
            intent = intent(context, "LegendUserAddressListActivity");
        } else {
            return;
        }
        // mode doubles as the request code, so onActivityResult sees 1 or 2.
        startForResult(context, intent, mode, options);
    }

    public static void navigateContract(Context context, int mode, PurchaseContract contract) {
        navigateContractStep(context, mode, contract, null);
    }

    /** Payment of a contract's order; answers to the given request code. */
    public static void navigateContractWithFlags(Context context, int orderId, boolean isContact, int requestCode,
                                                 boolean isSupplierOrder) {
        Intent intent = intent(context, "OnlinePaymentActivity");
        intent.putExtra("orderId", orderId);
        // Sends "isContact" where the other routes to the payment screen send "isLop".
        intent.putExtra("isContact", isContact);
        intent.putExtra("isSupplierOrder", isSupplierOrder);
        startForResult(context, intent, requestCode, null);
    }

    public static void openOrderPage(Context context, int mode, PurchaseContract contract) {
        // The openOrderPage overloads are told apart by their parameters: (int, PurchaseContract)
        // with or without options for a contract step, and (int, boolean, int, boolean) for a
        // contract's payment.
        navigateContract(context, mode, contract);
    }

    public static void openOrderPage(Context context, int mode, PurchaseContract contract, ActivityOptionsCompat options) {
        navigateContractStep(context, mode, contract, options);
    }

    public static void openOrderPage(Context context, int orderId, boolean isContact, int requestCode,
                                     boolean isSupplierOrder) {
        navigateContractWithFlags(context, orderId, isContact, requestCode, isSupplierOrder);
    }

    // ---- require orders (wish lists) and offers ----

    public static void goRequireOrderList(Context context, ActivityOptionsCompat options) {
        // Every require order list alias below ends here, with no extras.
        open(context, "RequireOrderActivity", options);
    }

    public static void openRequireOrderList(Context context, ActivityOptionsCompat options) {
        goRequireOrderList(context, options);
    }

    public static void goWishList(Context context, ActivityOptionsCompat options) {
        goRequireOrderList(context, options);
    }

    public static void openDemandList(Context context, ActivityOptionsCompat options) {
        goRequireOrderList(context, options);
    }

    public static void openDemandOrders(Context context, ActivityOptionsCompat options) {
        goRequireOrderList(context, options);
    }

    public static void openRequireOrder(Context context, ActivityOptionsCompat options) {
        goRequireOrderList(context, options);
    }

    /** A new require order. */
    public static void openRequireOrderForm(Context context, ActivityOptionsCompat options) {
        // Opens the form with no extras; openLink(Context, ActivityOptionsCompat) below ends here
        // too, unlike CommonUtils.openLink, which opens a url.
        open(context, "EditRequireOrderActivity", options);
    }

    public static void openRequireOrderPublish(Context context, ActivityOptionsCompat options) {
        openRequireOrderForm(context, options);
    }

    public static void startWishOrder(Context context, ActivityOptionsCompat options) {
        openRequireOrderForm(context, options);
    }

    public static void startPickGoodsService(Context context) {
        // Started without transition options.
        openRequireOrderForm(context, null);
    }

    public static void toSearchLop(Context context, ActivityOptionsCompat options) {
        openRequireOrderForm(context, options);
    }

    public static void openLink(Context context, ActivityOptionsCompat options) {
        openRequireOrderForm(context, options);
    }

    public static void goAddParts(Context context, int requestCode, ActivityOptionsCompat options) {
        // Adds a new part; goEditParts opens the same screen with the part to edit under
        // "requireParts".
        startForResult(context, intent(context, "EditPartsActivity"), requestCode, options);
    }

    public static void goEditParts(Context context, int requestCode, RequireOrderParts requireParts,
                                   ActivityOptionsCompat options) {
        Intent intent = intent(context, "EditPartsActivity");
        intent.putExtra("requireParts", requireParts);
        startForResult(context, intent, requestCode, options);
    }

    public static void openPartsProperty(Context context, int requestCode, ActivityOptionsCompat options) {
        startForResult(context, intent(context, "PartsPropertyActivity"), requestCode, options);
    }

    public static void goRequireOrderContact(Context context, CreateRequireOrderParams requireOrderParams, int requestCode,
                                             ActivityOptionsCompat options) {
        Intent intent = intent(context, "RequireOrderContactActivity");
        // The parameters gathered so far travel under "requireOrderParams", and the contact screen
        // answers to requestCode.
        intent.putExtra("requireOrderParams", requireOrderParams);
        startForResult(context, intent, requestCode, options);
    }

    private static Intent wish(Context context, String activity, int wishListId) {
        // Every require order route sends its id under "wishListId", and openOrderDetail's result
        // page does too.
        Intent intent = intent(context, activity);
        intent.putExtra("wishListId", wishListId);
        return intent;
    }

    public static void openRequireOrderDetail(Context context, int wishListId, ActivityOptionsCompat options) {
        start(context, wish(context, "RequireOrderDetailActivity", wishListId), options);
    }

    public static void openWishDetail(Context context, int wishListId, ActivityOptionsCompat options) {
        openRequireOrderDetail(context, wishListId, options);
    }

    public static void openRequireOrderOffer(Context context, int wishListId, int offerListId,
                                             ActivityOptionsCompat options) {
        Intent intent = wish(context, "RequireOrderOfferDetailActivity", wishListId);
        // Both ids are sent, so the screen knows the require order and the offer list within it.
        intent.putExtra("offerListId", offerListId);
        start(context, intent, options);
    }

    /** Cancelling a require order (and its offer list); answers to the request code. */
    public static void toCancelRequireOrder(Context context, int wishListId, int offerListId, int requestCode,
                                            ActivityOptionsCompat options) {
        Intent intent = wish(context, "RequireOrderCancelActivity", wishListId);
        // Answers to requestCode only when the context is an activity.
        intent.putExtra("offerListId", offerListId);
        startForResult(context, intent, requestCode, options);
    }

    public static void toRequireOrderCancel(Context context, int wishListId, int offerListId, int requestCode,
                                            ActivityOptionsCompat options) {
        toCancelRequireOrder(context, wishListId, offerListId, requestCode, options);
    }

    public static void toCancelOrder(Context context, int wishListId, int offerListId, int requestCode,
                                     ActivityOptionsCompat options) {
        toCancelRequireOrder(context, wishListId, offerListId, requestCode, options);
    }

    public static void goOfferOrder(Context context, ActivityOptionsCompat options) {
        // Opens the offer list screen with no extras.
        open(context, "OfferListActivity", options);
    }

    /**
     * Each offer screen reads the id under its own key, so the key is passed in: "offerListId",
     * "lopAddressOfferId", "lopPaymentOfferId" or "lopPaymentResultOfferId".
     */
    private static Intent offer(Context context, String activity, String key, int offerListId) {
        Intent intent = intent(context, activity);
        intent.putExtra(key, offerListId);
        return intent;
    }

    public static void toOfferDetail(Context context, int offerListId, ActivityOptionsCompat options) {
        start(context, offer(context, "OfferDetailActivity", "offerListId", offerListId), options);
    }

    /** The offer's goods were chosen: on to the delivery address, as from the require order's detail. */
    public static void openOfferList(Context context, int offerListId, ActivityOptionsCompat options) {
        // Goes straight to the address step, LopAddressActivity.
        toOfferOrderConfirm(context, offerListId, options);
    }

    public static void startLopPayFailure(Context context, int offerListId, ActivityOptionsCompat options) {
        // Opens the offer's detail page.
        toOfferDetail(context, offerListId, options);
    }

    /** The address step of an offer list's order. */
    public static void toOfferOrderConfirm(Context context, int offerListId, ActivityOptionsCompat options) {
        start(context, offer(context, "LopAddressActivity", "lopAddressOfferId", offerListId), options);
    }

    public static void startLopPayment(Context context, int offerListId, ActivityOptionsCompat options) {
        // The payment screen reads the id under "lopPaymentOfferId".
        start(context, offer(context, "LopPaymentActivity", "lopPaymentOfferId", offerListId), options);
    }

    public static void startLopPaymentResult(Context context, int offerListId, ActivityOptionsCompat options) {
        // The result screen reads the id under "lopPaymentResultOfferId"; toPaySuccess ends here
        // too.
        start(context, offer(context, "LopPaymentResultActivity", "lopPaymentResultOfferId", offerListId), options);
    }

    public static void toPaySuccess(Context context, int offerListId, ActivityOptionsCompat options) {
        startLopPaymentResult(context, offerListId, options);
    }

    public static void toOfferRefundStatus(Context context, int offerListId, int requestCode,
                                           ActivityOptionsCompat options) {
        // ApplyRefundActivity reads the id under "offerListId" and answers to requestCode.
        startForResult(context, offer(context, "ApplyRefundActivity", "offerListId", offerListId), requestCode, options);
    }

    public static void toOfferGoodsRefund(Context context, int offerListId, int goodsId, int requestCode,
                                          ActivityOptionsCompat options) {
        Intent intent = offer(context, "ApplyGoodsReturnActivity", "offerListId", offerListId);
        // goodsId is sent alongside the offer list id, under "goodsId".
        intent.putExtra("goodsId", goodsId);
        startForResult(context, intent, requestCode, options);
    }

    /** The cancel (or, with isGoodsReturn, return) reasons; answers under "reason". */
    public static void toCancelReason(Context context, boolean isGoodsReturn, int requestCode,
                                      ActivityOptionsCompat options) {
        Intent intent = intent(context, "OfferCancelReasonActivity");
        // Both uses share one reason screen; only the flag differs.
        intent.putExtra("isGoodsReturn", isGoodsReturn);
        startForResult(context, intent, requestCode, options);
    }
}
