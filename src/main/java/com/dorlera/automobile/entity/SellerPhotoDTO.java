/*
 * One supplier photo: address, description and a key string.
 */
package com.dorlera.automobile.entity;

// 汽配商档案照片
public class SellerPhotoDTO extends BaseBean {

    private static final long serialVersionUID = 1L;

    public String photoUrl;
    public String photoDescription;
    public String photoKey;
}
