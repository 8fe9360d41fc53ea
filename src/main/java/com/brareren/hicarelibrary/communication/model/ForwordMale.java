package com.brareren.hicarelibrary.communication.model;

/**
 * Reply of APIService.forword; the screen reads nothing from it.
 */
public class ForwordMale {

}
