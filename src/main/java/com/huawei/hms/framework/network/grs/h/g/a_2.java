/*
 * Supplies TLS parts for network requests: one shared hostname verifier, and an SSL socket factory
 * built from a BKS key store. The key store is read from the app's assets, at a file name prefixed
 * by GrsApp's brand string.
 */
package com.huawei.hms.framework.network.grs.h.g;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApp;

import hostcheck.DefaultHostnameVerifier;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import ssl.BksKeyStore;
import ssl.KeyStoreSocketFactory;

public class a_2 {
    private static final HostnameVerifier a = new DefaultHostnameVerifier();

    public static HostnameVerifier a() {
        return a;
    }

    public static SSLSocketFactory a(Context context) {
        try {
            InputStream keyStream = context.getAssets().open(GrsApp.getInstance().getBrand("/") +
                    "grs_sp.bks");
            try {
                BksKeyStore bks11 = new BksKeyStore(keyStream);

                return new KeyStoreSocketFactory(bks11);
            } finally {
                keyStream.close();
            }
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            // Any failure to open the asset, load the store or set up the factory is rethrown as
            // an AssertionError, so callers never receive null.
            throw new AssertionError(e);
        }
    }


}
