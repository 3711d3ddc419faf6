package com.dorlera.automobile.rest.model;

import java.io.Serializable;

/**
 * What a scanned code points at: a product, an order, or a page (targetURL).
 */
public class ScanCodeResult implements Serializable {

    public int productId;
    public int orderId;
    public String targetURL;
}
