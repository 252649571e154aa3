package bian.sheng.san.entity;

import java.util.List;

/**
 * Reply of the flash speech recognition: code 0 is success, and each channel's text is in
 * flash_result.
 */
public class ToTextModel {

    public int code;
    public String message;
    /**
     * Null when the reply carries no flash_result.
     */
    public List<FlashResult> flash_result;

    public static class FlashResult {
        public String text;
    }
}
