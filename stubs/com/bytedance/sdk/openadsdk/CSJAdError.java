/* Stand-in for the Pangle (bytedance openadsdk) ad SDK: it initialises, then has no ad to fill. */
package com.bytedance.sdk.openadsdk;

/** An ad load or render error. */
public class CSJAdError {

    private final int code;
    private final String msg;

    /** Creates an error with a code and message. */
    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "CSJAdError{" + code + ", " + msg + "}";
    }
}
