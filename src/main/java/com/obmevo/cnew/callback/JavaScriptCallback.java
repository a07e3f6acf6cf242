/*
 * Declares two no-argument hooks, callback and authCallback, for implementers.
 */
package com.obmevo.cnew.callback;

public interface JavaScriptCallback {

    void callback();

    void authCallback();
}
