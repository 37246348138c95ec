/*
 * Pairs a name with a list of File objects; both start null until their setters run, so callers
 * need to check before iterating.
 */
package com.media.movzy.data.bean;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/** A named group of downloaded files (video, music, podcast). */
public class DownFileResult implements Serializable {
    private String name;
    private List<File> files;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<File> getFiles() { return files; }
    public void setFiles(List<File> files) { this.files = files; }
}
