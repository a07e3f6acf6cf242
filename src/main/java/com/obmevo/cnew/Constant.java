/*
 * Holds two public static string constants, PARTNER_ID and APP_ID, for shared use.
 */
package com.obmevo.cnew;

public class Constant {
    /**
     * 支付商户号
     */
    public final static String PARTNER_ID = "";
    /**
     * APPID
     */
    public final static String APP_ID = "";

}
