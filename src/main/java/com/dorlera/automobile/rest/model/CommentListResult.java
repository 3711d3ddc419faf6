/*
 * Response model that maps the JSON key list to comment items; the list starts empty and stays so
 * when the key is absent.
 */
package com.dorlera.automobile.rest.model;

import com.google.gson.annotations.SerializedName;
import com.dorlera.automobile.entity.CommentItem;

import java.util.ArrayList;
import java.util.List;

public class CommentListResult {

    @SerializedName("list")
    public List<CommentItem> commentList = new ArrayList<>();
}
