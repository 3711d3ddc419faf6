/*
 * Groups one seller's cart content: seller id and nickname, postage texts, cart rows, their ids
 * and goods, and a selection flag.
 */
package com.dorlera.automobile.entity;

import java.util.List;

// 购物车中一个商家的商品
public class BrandCart extends BaseBean {

    private static final long serialVersionUID = 1L;

    public String sellerId;
    public String sellerNick;
    public String postFee;
    public String postFeeDesc;
    public List<OnlineCart> cartList;
    public List<Integer> cartIds;
    public List<Product> goodsList;
    public boolean isSelect;
}
