// Stand-in for the cat ad SDK's error (com.cat.sdk.ad.ADError): a plain stand-in.
package com.cat.sdk.ad;

public class ADError {
    public final int code;
    public final String msg;

    public ADError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ADError{" + code + ", " + msg + "}";
    }
}
