/*
 * One review row, mapped from the JSON keys companyName, review and timeCreated.
 * constructCommentItem parses a JSON array into a list.
 */
package com.dorlera.automobile.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// 评论列表
public class CommentItem extends BaseBean {
    @SerializedName("companyName")
    public String userName;
    @SerializedName("review")
    public String commentContent;
    /**
     * Kept as a long timestamp exactly as sent.
     */
    @SerializedName("timeCreated")
    public long commentTime;

    public static List<CommentItem> constructCommentItem(String json) {
        return fromJsonToBeanList(json, CommentItem.class);
    }
}
