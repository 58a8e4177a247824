/*
 * Copies ApiConfig.apiHost once, at class load; later changes there are not seen.
 */
package com.mirerio.mix;

/**
 * The constants the URL builders read. HOST is the server's host[:port], the one ApiConfig holds.
 */
final class Const {

    static String HOST = ApiConfig.apiHost;

}
