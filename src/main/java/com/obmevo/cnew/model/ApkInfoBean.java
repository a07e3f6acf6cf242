/*
 * Models the version server's JSON answer so the app can read the latest version code and its
 * creation text through getters only.
 */
package com.obmevo.cnew.model;

/**
 * The version server's answer: {"data":{"version_code":11,"created_at":"..."}}. data stays null when
 * the body has none.
 */
public class ApkInfoBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private int version_code;
        private String created_at;

        public int getVersion_code() {
            return version_code;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
