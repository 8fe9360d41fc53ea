/*
 * Declares a single no-argument callback for reporting a video frame click.
 */
package com.valmetra.mtm.appointment.adapter;

public interface IVideoFrameListener {

    public void onVideoFrameClicked();

}
