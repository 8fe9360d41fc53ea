package com.brareren.hicarelibrary.schedule.callback;

/**
 * Action a schedule row asks its screen to take.
 */
public enum ScheduleType {
    VIDEO_CONFERENCE
}
