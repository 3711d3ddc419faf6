/*
 * Groups the int and string constants for analytics logging into four nested holders: event codes,
 * action codes, page codes and event parameter key names. All of them are compile-time constants.
 * Callers get the values inlined, so changing a number or key means recompiling every user. These
 * are plain ints and strings, so nothing checks that an OperationLog field or its eventParams text
 * holds one of these values.
 */
package com.dorlera.automobile.entity;

public final class OperationLogParam {

    /**
     * Every value in EventId is distinct, so a logged code maps back to exactly one constant. The
     * numbers mix small codes such as 1 to 31 with five- and six-digit codes. Note that 100010 to
     * 100012 are six-digit values, distinct from the five-digit 10001 to 10009, so a new code must
     * be checked against both forms to keep them unique.
     */
    public final class EventId {
        public static final int None = 0; // 无事件
        public static final int StartApp = 10001; // 打开app
        public static final int ClickChannel = 7; // 点击频道分类
        public static final int ClickSearchCenter = 10007;
        public static final int ClickIcon = 60002;
        public static final int ClickHongBao = 60003;
        public static final int ClickMyOrder = 60004;
        public static final int ClickMyPurse = 60005;
        public static final int ClickMyService = 60006;
        public static final int ClickMainIndex = 10006;
        public static final int ClickCarTypeItem = 40005;
        public static final int ClickInformation = 10009;
        public static final int ClickInformationItem = 50001;
        public static final int ClickScan = 30001;
        public static final int ClickProfileCenter = 100010;
        public static final int ClickPush = 100011;
        public static final int ClickSale = 100012;
        public static final int ClickSearchEdit = 20008; // 点击搜索框
        public static final int ClickSearchKeywords = 170001; // 点击搜索推荐
        public static final int ClickSwitchCity = 20007;
        public static final int ClickProduct = 1; // 点击产品
        public static final int ClickBanner = 2; // 点击banner
        public static final int ClickCart = 6; // 点击购物车
        public static final int ClickOnSale = 20001;
        public static final int ClickThanksgiving = 20004;
        public static final int ClickHotSale = 20005;
        public static final int AddToCart = 28; // 加入购物车
        public static final int PurseNow = 29; // 立即购买
        public static final int ClickToProductList = 27; // 点击进入商品列表
        public static final int Sort = 30; // 点击排序

        public static final int ClickBrand = 30003; // 点击品牌
        public static final int ClickCategory = 30002; // 点击分类
        public static final int ClickCarType = 10008; // 点击车型

        public static final int ClickFavorite = 50005; // 点击收藏
        public static final int ClickCartShare = 220001; // 购物车分享
        public static final int ClickCarTypeSearch = 40007;

        public static final int ClickRadishMore = 180001;
        public static final int ClickRadishRecommend = 180002;
        public static final int ClickRadishSeller = 180003;

        public static final int ClickTireListFilter = 210001; // 轮胎列表过滤
        public static final int ClickSellerMore = 190001;

        public static final int ShareToWeibo = 22; // 分享到微博
        public static final int ShareToWX = 23; // 分享到微信
        public static final int ShareToTimeline = 24; // 分享到朋友圈
        public static final int ShareToQzone = 26; // 分享到QQ空间
        public static final int ShareToQQ = 25; // 分享到QQ好友
        public static final int ShareToSMS = 31; // 分享到短信
    }

    /**
     * Action codes 0 to 3, with None at 0 as in the other int holders. They share numbers with
     * EventId and PageId, such as 1, so a value only has meaning next to its field.
     */
    public final class ActionId {
        public static final int None = 0; // 无动作
        public static final int Click = 1; // 点击
        public static final int Enter = 2; // 进入
        public static final int Leave = 3; // 离开
    }

    /**
     * Page codes run from 0 to 28 with gaps at 8 to 10, 13 to 15 and 20 to 21. They cannot be used
     * as a dense array index.
     */
    public final class PageId {
        public static final int None = 0;
        public static final int Main = 1;
        public static final int MainIndex = 2;
        public static final int SearchCenter = 3;
        public static final int CarType = 4;
        public static final int Information = 5;
        public static final int ProfileCenter = 6;
        public static final int MixProduct = 7;
        public static final int AllCategory = 11;
        public static final int AllBrand = 12;
        public static final int ProductList = 16;
        public static final int SearchKeywords = 17;
        public static final int SearchResultList = 18;
        public static final int ProductDetail = 19;
        public static final int CartList = 22;
        public static final int OrderList = 23;
        public static final int OrderDetail = 24;
        public static final int WebActive = 25;
        public static final int Radish = 26;
        public static final int SellerHome = 27;
        public static final int HotSale = 28;

    }

    /**
     * String keys for event parameters. The key text is fixed here, so renaming a constant is
     * safe, but editing its value changes what is logged.
     */
    public final class EventParams {
        public static final String ActivityId = "activityId";
        public static final String ActivityGroupId = "activityGroupId";
        public static final String NewsId = "newsId";
        public static final String CategoryId = "categoryId";
        public static final String BrandId = "brandId";
        public static final String CarId = "carId";
        public static final String Keywords = "keywords";
        public static final String BannerId = "bannerId";
        public static final String Url = "url";
        public static final String ChannelId = "channelId";
        public static final String GoodsId = "goodsId";
        public static final String WarehouseId = "warehouseId";
        public static final String GoodsNumber = "goodsNumber";
    }
}
