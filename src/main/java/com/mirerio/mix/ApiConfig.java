/*
 * Reads the API host once from the mix.host system property.
 */
package com.mirerio.mix;

final class ApiConfig {

    protected static String apiHost;

    static {
        apiHost = System.getProperty("mix.host", "api.adserver.example");
    }

}
