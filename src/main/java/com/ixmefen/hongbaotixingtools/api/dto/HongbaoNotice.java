package com.ixmefen.hongbaotixingtools.api.dto;

/**
 * The server's notice; an empty content means there is none.
 */
public class HongbaoNotice {

    public String content;

    public String getContent() {
        // Null when the server's JSON omits the field.
        return content;
    }
}
