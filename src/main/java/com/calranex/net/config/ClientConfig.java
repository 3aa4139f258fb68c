package com.calranex.net.config;

/**
 * The client's version, as the manifest's versionName gives it.
 */
public class ClientConfig {
    public static String versionName = "1.0.0";
}
