/*
 * Carries an attachment's link and file extension, filled by Gson or by the setters. It implements
 * Serializable so it can be put in an Intent extra; both fields are Strings, so no extra
 * serialization code is needed.
 */
package com.brareren.hicarelibrary.communication.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An attachment opened by OpenAttachmentActivity.
 */
public class Attachment implements Serializable {

    @SerializedName("attachmentLink")
    private String attachmentLink;
    @SerializedName("extensionName")
    private String extensionName;

    public String getAttachmentLink() {
        return attachmentLink;
    }

    public void setAttachmentLink(String attachmentLink) {
        this.attachmentLink = attachmentLink;
    }

    public String getExtensionName() {
        return extensionName;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }
}
