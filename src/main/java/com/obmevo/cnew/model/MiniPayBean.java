/*
 * Payment data holder that extends BasePayBean with one expend object of five string fields. It
 * only has plain getters and setters and does no validation. The fields keep their snake_case
 * names, so a reflection-based JSON mapper would match exactly those keys.
 */
package com.obmevo.cnew.model;

public class MiniPayBean extends BasePayBean {

    private ExpendDTO expend;

    public ExpendDTO getExpend() {
        return expend;
    }

    public void setExpend(ExpendDTO expend) {
        this.expend = expend;
    }

    /**
     * This is a static nested class, so it can be created without a MiniPayBean. Every field stays
     * null until it is set.
     */
    public static class ExpendDTO {

        /**
         * Stored as a raw string, and nothing checks that it is a valid URL.
         */
        private String ali_h5_pay_url;
        private String jump_id;
        private String pre_order_id;
        private String pre_req_id;
        private String target_app_id;

        public String getAli_h5_pay_url() {
            return ali_h5_pay_url;
        }

        public void setAli_h5_pay_url(String ali_h5_pay_url) {
            this.ali_h5_pay_url = ali_h5_pay_url;
        }

        public String getJump_id() {
            return jump_id;
        }

        public void setJump_id(String jump_id) {
            this.jump_id = jump_id;
        }

        public String getPre_order_id() {
            return pre_order_id;
        }

        public void setPre_order_id(String pre_order_id) {
            this.pre_order_id = pre_order_id;
        }

        public String getPre_req_id() {
            return pre_req_id;
        }

        public void setPre_req_id(String pre_req_id) {
            this.pre_req_id = pre_req_id;
        }

        public String getTarget_app_id() {
            return target_app_id;
        }

        public void setTarget_app_id(String target_app_id) {
            this.target_app_id = target_app_id;
        }
    }
}
