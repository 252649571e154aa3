package bian.sheng.san.entity;

import java.util.Map;

/**
 * Reply of the config server's queryConfigByKey: obj maps each key ("appName", "huawei", "vivo",
 * "xiaomi", "oppo", "three", "adMode", "adDelay", "zol", "status", ...) to its text.
 */
public class AdConfigModel {

    private int code;
    private String msg;
    private int closeAd;
    private int vacation;
    /**
     * Null when the reply carries no obj, so check it before reading any key.
     */
    private Map<String, String> obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }

    public Map<String, String> getObj() {
        return obj;
    }
}
