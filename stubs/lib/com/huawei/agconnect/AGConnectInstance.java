// Stand-in for AppGallery Connect's configuration (not served by any registry here). This build
// ships no agconnect-services.json, so every option reads as absent.
package com.huawei.agconnect;

public final class AGConnectInstance {
    private static final AGConnectInstance INSTANCE = new AGConnectInstance();

    public static AGConnectInstance getInstance() {
        return INSTANCE;
    }

    public Options getOptions() {
        return new Options();
    }

    public static final class Options {
        public String getString(String path) {
            return null;
        }
    }
}
