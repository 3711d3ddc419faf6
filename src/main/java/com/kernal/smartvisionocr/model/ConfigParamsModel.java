/*
 * Holds one scan frame's settings, which Utills.loadConfig fills from a ScanningFrame element's
 * attributes; leftPointX and leftPointY stay 0 when their attribute is empty.
 */
package com.kernal.smartvisionocr.model;

public class ConfigParamsModel {
	public String type;
    public float width;
    public float height;
    public String color;
    public float leftPointX;
    public float leftPointY;
    public String nameTextSize;
    public String nameTextColor;
    public float namePositionX;
    public float namePositionY;
    public String name;
    public String ocrId = "";

}
