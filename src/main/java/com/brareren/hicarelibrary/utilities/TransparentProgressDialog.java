/*
 * Sets up a title-less, transparent dialog whose only content is the given image. While the dialog
 * is shown, that image spins. The constructor builds the window and the view tree once. show()
 * displays the dialog and then starts a new endless rotation, and dismiss() stops the rotation
 * before the dialog closes.
 */
package com.brareren.hicarelibrary.utilities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A busy indicator: a dialog with no frame or title on a transparent background, showing the
 * given image centred and spinning while it is shown. The user cannot cancel it; callers dismiss
 * it when their work ends.
 */
public class TransparentProgressDialog extends Dialog {

    /**
     * The one image view, kept in a field so that show() and dismiss() can start and stop its
     * rotation.
     */
    private final ImageView imageView;

    public TransparentProgressDialog(Context context, int resourceIdOfImage) {
        super(context);
        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView below or the dialog throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        // Back presses and touches outside the dialog do not close it, so only a call to dismiss()
        // ends it.
        setCancelable(false);

        imageView = new ImageView(context);
        imageView.setImageResource(resourceIdOfImage);
        FrameLayout layout = new FrameLayout(context);
        layout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(layout);
    }

    @Override
    public void show() {
        super.show();
        // The pivot at 0.5 of the view's own size is the image centre. The linear interpolator and
        // the 1500 ms duration give one full turn every 1.5 seconds at a constant speed, repeated
        // forever. A fresh animation is built on each show(), so showing the dialog again after
        // dismissing it restarts the spin.
        RotateAnimation rotation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setDuration(1500);
        imageView.startAnimation(rotation);
    }

    @Override
    public void dismiss() {
        // Stops the endless rotation started in show() before the dialog window is removed.
        imageView.clearAnimation();
        super.dismiss();
    }
}
