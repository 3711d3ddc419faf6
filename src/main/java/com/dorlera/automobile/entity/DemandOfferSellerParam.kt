/*
 * Bundles a seller id, an offer id and the offered goods, and its zero and empty-list defaults let
 * it be built empty.
 */
package com.dorlera.automobile.entity

import java.io.Serializable
import java.util.ArrayList

data class DemandOfferSellerParam(
    /** 商户Id */
    var sellerId: Int = 0,
    /** 报价单Id */
    var offerId: Int = 0,
    var offerGoodsList: List<OfferGoods> = ArrayList()
) : Serializable
