/*
 * Describes one requested part: OE code, name, one or two quality properties, quantity, unit,
 * images and memo. The constructor copies its arguments and also builds qualityTypeStr from the
 * property ids. That string matches the two property fields only when the object is built through
 * this constructor.
 */
package com.dorlera.automobile.rest.model;

import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.PartsProperty;

public class RequireOrderParts extends BaseBean {

    public String goodsOe;
    public String goodsName;
    public PartsProperty firstPartsProperty;
    public PartsProperty secondPartsProperty;
    public String qualityTypeStr;
    public int goodsNumber;
    public String goodsMeasureUnit;
    public String goodsImages;
    public String goodsMemo;

    public RequireOrderParts(String goodsOe,
                             String goodsName,
                             PartsProperty firstPartsProperty,
                             PartsProperty secondPartsProperty,
                             int goodsNumber,
                             String goodsMeasureUnit,
                             String goodsImages,
                             String goodsMemo) {
        this.goodsOe = goodsOe;
        this.goodsName = goodsName;
        this.firstPartsProperty = firstPartsProperty;
        this.secondPartsProperty = secondPartsProperty;
        // Joins the property ids with a comma, so ids 3 and 7 give "3,7" and a null second
        // property gives just "3". firstPartsProperty must be non-null, or this throws
        // NullPointerException.
        StringBuilder qualityTypeStrBuilder = new StringBuilder();
        qualityTypeStrBuilder.append(firstPartsProperty.id);
        if (secondPartsProperty != null) {
            qualityTypeStrBuilder.append(",").append(secondPartsProperty.id);
        }
        this.qualityTypeStr = qualityTypeStrBuilder.toString();
        this.goodsNumber = goodsNumber;
        this.goodsMeasureUnit = goodsMeasureUnit;
        this.goodsImages = goodsImages;
        this.goodsMemo = goodsMemo;
    }
}
