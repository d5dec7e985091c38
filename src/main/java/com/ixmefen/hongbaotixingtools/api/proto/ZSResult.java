/*
 * A server reply variant that marks success with a boolean flag instead of an error number. Both
 * create and the false constructor start as failed, and only setVal or the constructor turns the
 * flag on.
 */
package com.ixmefen.hongbaotixingtools.api.proto;

import com.ixmefen.hongbaotixingtools.api.callbacklistener.ErrorCode;

import java.io.Serializable;

/**
 * 服务器返回结果基类
 */

public class ZSResult<T> implements Serializable {

    public static final long serialVersionUID =  5616070434977448606L;

    public T value;
    /**
     * Never assigned in this class; it gets a value only through deserialization or direct field
     * access.
     */
    public ErrorCode errorCode;
    public boolean succ = false;

    public ZSResult<T> setVal(T val) {
        this.succ = true;this.value = val;
        return this;
    }

    public ZSResult(boolean succ) {
        this.succ = succ;
    }

    public static <W> ZSResult<W> create() {
        return new ZSResult<W>(false);
    }

    public boolean isSucc() {
        return this.succ;
    }

    public T value() {
        return this.value;
    }

    public T getValue() {
        return this.value;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

}
