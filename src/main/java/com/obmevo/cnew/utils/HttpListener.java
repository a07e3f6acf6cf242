/*
 * HttpUtils reports through it; failed gets an IOException from post and a String from Get.
 */
package com.obmevo.cnew.utils;

import okhttp3.Response;

public interface HttpListener {

    public void success(Response response);

    public void failed(Object...objects);
}
