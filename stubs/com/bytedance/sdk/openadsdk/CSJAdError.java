/* Stand-in for the Pangle ad SDK (bytedance openadsdk): initialises, has no ad to fill. */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {

    public final int code;
    public final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
