/* Replacement for the media picker's MediaModel: path, name, size (bytes), duration (ms). */
package com.doris.media.picker.model;

public class MediaModel {

    public String path = "";
    public String name = "";
    public long size;
    public long duration;
}
