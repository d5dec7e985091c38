/*
 * Builds request headers and their signature. reqHeaders supplies the base header pairs, signBase
 * flattens a pair list into one string, and signature runs that string through HMAC-SHA256 with
 * the given secret and Base64url-encodes the digest. The list order is part of the signed text, so
 * the receiver must rebuild the same pairs in the same order.
 */
package com.ixmefen.hongbaotixingtools.api;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Sealer {

    public static final String H_APP_KEY = "x-app-key";
    public static final String H_PROTO_VERSION = "x-proto-version";
    public static final String H_DEVICE_ID = "x-device-id";
    public static final String H_ACCESS_TOKEN = "x-access-token";
    public static final String H_SIGN = "x-sign";


    public static final String UTF_8 = "UTF-8";
    public static final String HMAC_SHA256 = "HmacSHA256";

    /**
     * An immutable key/value entry; a null key or value is appended by signBase as the text
     * "null".
     */
    public static class Pair {
        public final String key;
        public final String value;

        public Pair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public static Pair of(String key, String value) {
            return new Pair(key, value);
        }
    }

    /**
     * Uses the URL-safe alphabet ('-' and '_') with '=' padding, so a 32-byte HMAC-SHA256 digest
     * becomes 44 characters ending in one '='.
     */
    public static String byte2String(byte[] byteData) {
        return Base64.getUrlEncoder().encodeToString(byteData);
    }

    /**
     * Both key and data are read as UTF-8 bytes, and a fresh Mac is built on each call, so no
     * state is shared between calls.
     */
    public static byte[] encryptHMAC(String data, String key) {
        byte[] xRet = null;
        try {
            SecretKey sk = new SecretKeySpec(
                    key.getBytes(UTF_8), HMAC_SHA256);
            Mac mac = Mac.getInstance(sk.getAlgorithm());
            mac.init(sk);
            xRet = mac.doFinal(
                    data.getBytes(UTF_8));
        } catch (UnsupportedEncodingException
                | NoSuchAlgorithmException
                | InvalidKeyException e) {
        }
        return xRet;
    }

    /**
     * Only null and "" count as empty; a string of spaces does not.
     */
    public static boolean isNotEmpty(String s) {
        return null != s && !s.equals("");
    }

    /**
     * Returns a new mutable list on each call, with the proto version first and the app key
     * second, so callers can append more pairs before signing.
     */
    public static List<Pair> reqHeaders() {
        List<Pair> headers = new ArrayList<>();
        headers.add(Pair.of(H_PROTO_VERSION, "v1.0"));
        headers.add(Pair.of(H_APP_KEY, "YOUR_APP_KEY"));
        return headers;
    }

    public static String sign(String basedOn, String secret) {
        return byte2String(encryptHMAC(basedOn, secret));
    }

    /**
     * Each pair becomes key:value; in list order with no escaping, so [(a,1),(b,2)] gives
     * "a:1;b:2;" and an empty list gives "".
     */
    public static String signBase(List<Pair> items) {
        StringBuilder basedOn = new StringBuilder();
        for (Pair pair : items) {
            basedOn.append(pair.key);
            basedOn.append(":");
            basedOn.append(pair.value);
            basedOn.append(";");
        }
        return basedOn.toString();
    }

    public static String signature(List<Pair> headers, String secret) {
        return sign(signBase(headers), secret);
    }
}
