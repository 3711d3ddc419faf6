/*
 * News list item parsed from JSON. @SerializedName maps id, summary, timePublished, url, favNum,
 * reviewNum, banner, typeIcon and serviceLine onto local field names. Static helpers parse either
 * a JSON array or a single object.
 */
package com.dorlera.automobile.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 资讯列表的数据格式
 */
public class Information extends BaseBean {
	@SerializedName("id")
	public int infoId;

	public String title;

	@SerializedName("summary")
	public String desc;

	@SerializedName("timePublished")
	public long time;

	@SerializedName("url")
	public String webUrl;

	@SerializedName("favNum")
	public int likeCount;

	@SerializedName("reviewNum")
	public int commentCount;

	@SerializedName("banner")
	public String imgUrl;

	@SerializedName("typeIcon")
	public String icon;

	@SerializedName("serviceLine")
	public String phoneNumber;

	/**
	 * This field is not renamed, so Gson reads the key spelled exactly isFavourabled.
	 */
	public boolean isFavourabled;

	public static List<Information> constructInformationList(String json) {
		return fromJsonToBeanList(json, Information.class);
	}

	public static Information constructInformationItem(String json) {
		return fromJsonToBean(json, Information.class);
	}
}
