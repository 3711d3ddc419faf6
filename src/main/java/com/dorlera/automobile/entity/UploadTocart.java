/*
 * Plain public-field holder for one goods item with its number, its warehouse, and the activity
 * and activity group it is tied to.
 */
package com.dorlera.automobile.entity;

public class UploadTocart {

    public int goodsId;
    public String goodsNumber;
    public int activityId;
    public int warehouseId;
    public int activityGroupId;
    public String activityName;
    public String activityGroupName;
}
