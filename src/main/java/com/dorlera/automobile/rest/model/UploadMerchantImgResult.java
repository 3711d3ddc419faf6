/*
 * Serializable result type with no fields, so it carries no data from an answer.
 */
package com.dorlera.automobile.rest.model;

import java.io.Serializable;

public class UploadMerchantImgResult implements Serializable {
}
