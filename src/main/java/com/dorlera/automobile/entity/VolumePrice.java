package com.dorlera.automobile.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 商品的梯度量价信息
 */
public class VolumePrice extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * 属于哪个供应商的限量列表
     */
    @SerializedName("supplier_id")
    public int supplierId;

    /**
     * 所在的城市
     */
    public int cityId;

    /**
     * {@link #volumeMin} <= 购买数量  <= {@link #volumeMax}时
     * 单价为 {@link #volumePrice}
     */
    @SerializedName("volume_number_min")
    public int volumeMin;

    /**
     * 见 {@link #volumeMin}
     */
    @SerializedName("volume_number")
    public int volumeMax;

    /**
     * This is the unit price when volumeMin <= quantity <= volumeMax, with both ends inclusive.
     * The upper bound is read from the key volume_number.
     */
    @SerializedName("volume_price")
    public float volumePrice;
}
