/*
 * Payment response with a payStr string and an int type, extending BaseBean.
 */
package com.dorlera.automobile.rest.model;

import com.dorlera.automobile.entity.BaseBean;

public class LianPayResult extends BaseBean {

    public String payStr;

    public int type;
}
