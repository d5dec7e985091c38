/*
 * Carries an immutable numeric code and message. The Builder enum places codes in per-namespace
 * hundreds: gen accepts suffixes 1 to 99 and returns nHundred * 100 + suffix, so ORDERS.gen(5,
 * msg) yields 205. A suffix of 0, 100 or anything else outside that range throws the unchecked
 * InvalidErrorCodeException.
 */
package com.ixmefen.hongbaotixingtools.api.callbacklistener;

import java.io.Serializable;

public class ErrorCode implements Serializable {

    public static class InvalidErrorCodeException extends RuntimeException {

        public InvalidErrorCodeException(String message) {
            super(message);
        }
    }

    public enum Builder {
        USERS(1),
        ORDERS(2);
        public static final int SYS_ERROR_CODE = 1;

        Builder(int nHundred) {
            this.nHundred = nHundred;
        }
        public final int nHundred;

        public ErrorCode gen(int suffix, String msg) {
            if (suffix >= 100 || suffix <= 0) {
                throw new InvalidErrorCodeException(
                        "error code gen fail, suffix: " + suffix
                                + "namespace:"+this.toString());
            }
            return ErrorCode.of(nHundred * 100 + suffix, msg);
        }
    }

    public ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ErrorCode of(int code, String message) {
        return new ErrorCode(code, message);
    }


    public final int code;
    public final String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
