package com.talsavia.pdk.api;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The device's token: the MD5 of its serial, in hex.
 */
class TokenHelper {

    static String createToken(String serial) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(serial.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
