/* Replacement for the media picker library's MediaModel (not served by any registry here): a
 * plain holder of one media file's path, name, size and duration. */
package com.doris.media.picker.model;

/** One media file. */
public class MediaModel {

    /** Absolute file path. */
    public String path = "";
    /** Display name. */
    public String name = "";
    /** Size in bytes. */
    public long size;
    /** Duration in milliseconds. */
    public long duration;

    /** Creates an empty model. */
    public MediaModel() {
    }
}
