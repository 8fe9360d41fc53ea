/* Stand-in for ExoPlayer's ExoPlayerFactory (gone from the served ExoPlayer 2.14.2): hands on to SimpleExoPlayer.Builder. */
package com.google.android.exoplayer2;

import android.content.Context;

/** Creates players through the served {@link SimpleExoPlayer.Builder}. */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer.Builder(context).build();
    }
}
