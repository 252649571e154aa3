package bian.sheng.san.entity;

import org.litepal.crud.LitePalSupport;

/**
 * One recording sent to speech recognition. status: 0 and 1 pending, 2 done, 3 failed; taskId is
 * set when the recording went to the async task.
 */
public class ToTextRecordModel extends LitePalSupport {

    /**
     * Set by LitePal when the row is saved; 0 before that.
     */
    private long id;
    private String path;
    private String url;
    private String text;
    private int status;
    /**
     * Stays 0 until a task id is set.
     */
    private long taskId;

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }
}
