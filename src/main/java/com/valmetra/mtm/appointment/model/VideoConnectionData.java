/*
 * Serializable holder for a video connection response: a status string plus payload and exception
 * beans typed from the library's ConferenceRoom, each with a plain getter and setter. The nested
 * PayloadBean carries the host, room name, token and display name of a video session. The nested
 * ExceptionBean adds nothing to the library's ExceptionResponse.
 */
package com.valmetra.mtm.appointment.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;
import com.brareren.hicarelibrary.schedule.model.ConferenceRoom;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field, so the payload and exception held here must
 * themselves be serializable, or writing the object throws NotSerializableException.
 */
public class VideoConnectionData implements Serializable {

  private String status;
  private ConferenceRoom.PayloadBean payload;
  private ConferenceRoom.ExceptionBean exception;

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public ConferenceRoom.PayloadBean getPayload() {
    return payload;
  }

  public void setPayload(ConferenceRoom.PayloadBean payload) {
    this.payload = payload;
  }

  public ConferenceRoom.ExceptionBean getException() {
    return exception;
  }

  public void setException(ConferenceRoom.ExceptionBean exception) {
    this.exception = exception;
  }

  public static class ExceptionBean extends ExceptionResponse { }

  public static class PayloadBean {

    private String vidyoHost;
    private String roomName;
    private String vidyoToken;
    private String displayName;

    public String getVidyoHost() {
      return vidyoHost;
    }

    public void setVidyoHost(String vidyoHost) {
      this.vidyoHost = vidyoHost;
    }

    public String getVidyoToken() {
      return vidyoToken;
    }

    public void setVidyoToken(String vidyoToken) {
      this.vidyoToken = vidyoToken;
    }

    public String getDisplayName() {
      return displayName;
    }

    public void setDisplayName(String displayName) {
      this.displayName = displayName;
    }

    public String getRoomName() {
      return roomName;
    }

    public void setRoomName(String roomName) {
      this.roomName = roomName;
    }

    @Override
    public String toString() {
      // Lists all four fields in declaration order, printing a null field as "null".
      return "ClassPojo [vidyoHost = " + vidyoHost + ", roomName = " + roomName + ", vidyoToken = " + vidyoToken + ", displayName = " + displayName + "]";
    }

  }
}
