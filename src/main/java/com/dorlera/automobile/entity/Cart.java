/*
 * Describes one product in the cart: price strings and tags, quantity, gift flag, stock in two
 * warehouses, sources, and the selection and seller fields.
 */
package com.dorlera.automobile.entity;

import java.util.List;

// 购物车中的一件商品
public class Cart extends BaseBean {

    private static final long serialVersionUID = 1L;

    public int cartId;
    public int productId;
    public String productName;
    public String productImageUrl;
    public String taltelioPrice;
    public String marketPrice;
    /** 价格标签，为空时不显示 */
    public String soldPriceTag;
    public String promotionTag;
    public String unit;
    public int number;
    public boolean isGift;
    /** 前置仓库存 */
    public int frontStock;
    /** 中心仓库存 */
    public int centerStock;
    public String saveAmountByRedPack;
    public List<Product.FindSource> findSourceList;

    /**
     * These four fields mirror the selection and seller fields of OnlineCart, so a single Cart can
     * carry them too.
     */
    public boolean isChecked;
    public boolean isHead;
    public String sellerId;
    public String sellerNick;
}
