/*
 * Holds one public static string value for the OCR package; the field is not final, so any code
 * can reassign it.
 */
package com.kernal.smartvision.ocr;

public class Devcode {
	public static  String devCode = "5P2T5BEE6L2P5R2";
}
