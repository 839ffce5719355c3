/*
 * An unchecked Java Error that carries a string domain and an integer code next to its message,
 * both fixed by the constructor.
 */
package com.renrovel.libs.HWCommon.Core;

public class Error extends java.lang.Error {

    private static final long serialVersionUID = 8891537269061377616L;
    private String domain;
    private int code;


    public int getCode() {
        return code;
    }

    public String getDomain() {
        return domain;
    }

    public Error(String domain,int code, String message) {
        super(message);

        this.domain = domain;
        this.code = code;
    }
}
