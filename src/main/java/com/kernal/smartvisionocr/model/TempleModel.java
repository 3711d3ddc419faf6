/*
 * One template entry that Utills.loadConfig reads from a SmartVisition element.
 */
package com.kernal.smartvisionocr.model;

public class TempleModel {

    public String type = ""; // SmartVisition的Type字段
    public String name = ""; // SmartVisition的name字段
    public boolean selected = false; // SmartVisition的isselected字段

}
