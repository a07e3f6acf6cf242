/*
 * Adds an optional expend block to the shared order fields; it carries the QR code URL, and every
 * field is private with a getter only.
 */
package com.obmevo.cnew.model;

public class PayBean extends BasePayBean {

    /**
     * This stays null when the order has no expend, so callers must check it before reading its
     * fields.
     */
    private ExpendDTO expend;

    public ExpendDTO getExpend() {
        return expend;
    }

    /**
     * Holds the QR code URL that Alipay opens.
     */
    public static class ExpendDTO {

        private String qrcode_url;

        public String getQrcode_url() {
            return qrcode_url;
        }
    }
}
