/*
 * Data holder that Gson fills from an attachment JSON object; each field is bound to the key of
 * the same name by @SerializedName. Because it is Serializable, it can be passed inside an Intent
 * extra or a Bundle between screens. It only stores and returns values; it does not check or
 * convert them.
 */
package com.valmetra.mtm.communication.model.message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Attachment implements Serializable
{

    /**
     * The id fields are primitive ints, so a key missing from the JSON leaves 0, which looks the
     * same as a real id of 0.
     */
    @SerializedName("attachmentID")
    private int attachmentID;
    @SerializedName("attachmentLink")
    private String attachmentLink;
    @SerializedName("messageID")
    private int messageID;
    @SerializedName("chainID")
    private int chainID;
    @SerializedName("userID")
    private int userID;
    /**
     * The upload date stays as the server's raw string; it is not parsed, so its format is
     * whatever the payload sends.
     */
    @SerializedName("uploadedDate")
    private String uploadedDate;
    /**
     * The name and the extension come from separate keys and are never joined here; a caller that
     * needs a full file name must combine them.
     */
    @SerializedName("attachmentName")
    private String attachmentName;
    @SerializedName("extensionName")
    private String extensionName;

    public int getAttachmentID() {
        return attachmentID;
    }

    public void setAttachmentID(int attachmentID) {
        this.attachmentID = attachmentID;
    }

    /**
     * The link is returned exactly as received, with no check that it is a well-formed URL.
     */
    public String getAttachmentLink() {
        return attachmentLink;
    }

    public void setAttachmentLink(String attachmentLink) {
        this.attachmentLink = attachmentLink;
    }

    public int getMessageID() {
        return messageID;
    }

    public void setMessageID(int messageID) {
        this.messageID = messageID;
    }

    public int getChainID() {
        return chainID;
    }

    public void setChainID(int chainID) {
        this.chainID = chainID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUploadedDate() {
        return uploadedDate;
    }

    public void setUploadedDate(String uploadedDate) {
        this.uploadedDate = uploadedDate;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public String getExtensionName() {
        return extensionName;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }
}
