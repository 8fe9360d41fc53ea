/*
 * Mutable holder for one attachment: a local File, its name and type, and a remote link in
 * fileurl. Each field has its own getter and setter and nothing ties them together, so one model
 * may carry a file, a link, both or neither, and callers must check which is set.
 */
package com.brareren.hicarelibrary.communication.model;

import com.google.gson.annotations.SerializedName;

import java.io.File;

/**
 * A file chosen for (or forwarded with) a mail: a local file or the link of an uploaded one.
 */
public class FileModel {

    @SerializedName("file")
    private File file;
    @SerializedName("filename")
    private String filename;
    @SerializedName("filetype")
    private String filetype;
    @SerializedName("fileurl")
    private String fileurl;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }
}
