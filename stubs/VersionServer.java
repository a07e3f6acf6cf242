/*
 * Stand-in for the app's own version server (BuildConfig.info_version_url), which can't be had here.
 * It answers the app's path over HTTPS on this machine's port 443 with the latest version record it
 * is given, as {"data":{"version_code":N,"created_at":"..."}}, or with the body it is given as is.
 * Its key is the one in javax.net.ssl.trustStore (stubs/version-server.p12, made by keytool for
 * www.app-service.example), and stubs/hosts, given as jdk.net.hosts.file, points that host here.
 */
package com.obmevo.cnew.stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VersionServer implements AutoCloseable {

    private final HttpsServer server;

    public VersionServer(int versionCode, String createdAt) throws Exception {
        this("{\"data\":{\"version_code\":" + versionCode + ",\"created_at\":\"" + createdAt + "\"}}");
    }

    public VersionServer(String body) throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/n/i/latest/version/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
