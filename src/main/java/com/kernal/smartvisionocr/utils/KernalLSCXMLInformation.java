/*
 * Result holder returned by Utills.loadConfig, starting from empty defaults so that a failed or
 * partial read still yields non-null fields.
 */
package com.kernal.smartvisionocr.utils;

import com.kernal.smartvisionocr.model.ConfigParamsModel;
import com.kernal.smartvisionocr.model.TempleModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KernalLSCXMLInformation {

	// 平台名
	public String platform = "";
	// 产品列表(type)
	public String[] productTypes = new String[] { "", "", "", "", "", "", "", "", "", "" };
	public String[] extraValues = new String[] { "", "", "", "", "", "", "", "", "", "" };
	public String[] extraNames = new String[] { "", "", "", "", "", "", "", "", "", "" };

	// SmartVisition数组
	public List<TempleModel> templates;
	// 模板配置参数的字段.key:TempleModel的type; value=<ConfigParamsModel>
	public HashMap<String, List<ConfigParamsModel>> configParams;

	/**
	 * Blanks the first four slots of each array and creates empty collections, so templates and
	 * configParams are never null after construction; loadConfig may later replace productTypes
	 * with an array of a different length.
	 */
	public KernalLSCXMLInformation() {
		productTypes[0] = "";
		productTypes[1] = "";
		productTypes[2] = "";
		productTypes[3] = "";

		extraValues[0] = "";
		extraValues[1] = "";
		extraValues[2] = "";
		extraValues[3] = "";

		extraNames[0] = "";
		extraNames[1] = "";
		extraNames[2] = "";
		extraNames[3] = "";

		templates = new ArrayList<TempleModel>();
		configParams = new HashMap<>();

	}

}
