package bian.sheng.san.util.oss;

public interface OssPutCallBack {

    /**
     * The file is in the bucket at url.
     */
    void onCallBack(String url);

    /**
     * Called after a network error or a reply that is not 2xx.
     */
    void onFailure();
}
