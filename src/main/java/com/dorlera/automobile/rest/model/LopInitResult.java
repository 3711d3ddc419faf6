/*
 * Response model carrying two strings, lopTopImage and lopTopImageUrl.
 */
package com.dorlera.automobile.rest.model;

public class LopInitResult {

    public String lopTopImage;
    public String lopTopImageUrl;
}
