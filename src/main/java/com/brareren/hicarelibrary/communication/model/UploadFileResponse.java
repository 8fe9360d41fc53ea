package com.brareren.hicarelibrary.communication.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of APIService.uploadFiles: the links of the stored files, in upload order.
 */
public class UploadFileResponse {

    @SerializedName("files")
    private List<String> files;

    public List<String> getFiles() {
        return files;
    }
}
