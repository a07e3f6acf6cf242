/*
 * Holds the order fields shared by all payment requests; PayBean extends it with an optional
 * expend block.
 */
package com.obmevo.cnew.model;

/**
 * The fields that every order from the page carries. pay_type 4 is Alipay.
 */
public class BasePayBean {

    private int pay_type;
    private String order_no;

    public int getPay_type() {
        return pay_type;
    }

    public String getOrder_no() {
        return order_no;
    }
}
