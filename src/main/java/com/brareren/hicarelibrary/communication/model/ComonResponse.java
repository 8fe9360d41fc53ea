package com.brareren.hicarelibrary.communication.model;

/**
 * Reply of APIService.trashMessage and readUnreadStatusMessage; the screens read nothing from it.
 */
public class ComonResponse {

}
