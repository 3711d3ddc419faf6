/*
 * Image size variants; declaration order gives ordinals 0 to 4.
 */
package com.dorlera.automobile.entity;

// 图片大小枚举
public enum ImgSize {

    Original, Big, Medium, Small, TopNew

}
