/*
 * Carries one server reply as a payload plus an error number and message. An errno of 0 means
 * success, which isSucc tests and setVal restores while storing data. The message starts as 成功
 * whatever errno holds.
 */
package com.ixmefen.hongbaotixingtools.api.proto;

import java.io.Serializable;

public class Result<T> implements Serializable {

    public static final long serialVersionUID =  5616070434977448606L;

    public T data;

    public String errmsg = "成功";
    public int errno = 0;


    /**
     * Unlike setData, this also resets errno to 0, so a result built for a failure becomes a
     * success; it returns this so calls can be chained.
     */
    public Result<T> setVal(T val) {
        this.errno = 0;this.data = val;
        return this;
    }


    public Result(int errno) {
        this.errno = errno;
    }

    public static <W> Result<W> create() {
        return new Result<W>(0);
    }

    public boolean isSucc() {
        return 0 == errno;
    }

    public T getData(){
        return this.data;
    }
    public T value() {
        return this.data;
    }

    public T getValue() {
        return this.data;
    }

    public void setData(T val) {
        this.data = val;
    }

    public void setErrmsg(String msg) {
        this.errmsg = msg;
    }

    public String getErrmsg() {
        return this.errmsg;
    }
    public void setErrno(int errno) {
        this.errno = errno;
    }

    public int getErrno() {
        return this.errno;
    }

}
