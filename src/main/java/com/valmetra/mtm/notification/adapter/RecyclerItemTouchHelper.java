/*
 * Turns ItemTouchHelper swipe events on notification rows into a callback to a listener and keeps
 * the swipe visuals on each row's foreground layer. The drawing, selection and clear hooks all
 * pass that layer to the default UI util, so only it slides while the background stays put. Every
 * hook casts the holder to NotificationAdapter.MyViewHolder, so the helper works only with that
 * adapter's rows.
 */
package com.valmetra.mtm.notification.adapter;

import android.graphics.Canvas;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private RecyclerItemTouchHelperListener listener;

    /**
     * dragDirs and swipeDirs are flag sets from ItemTouchHelper; the activity passes 0 and LEFT,
     * so rows can be swiped left but never dragged.
     */
    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // With no drag directions set no drag starts, so this result has no effect unless drag
        // flags are passed in.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {



        // The adapter position is read at swipe time, when the item has not yet been removed.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // only the foreground layer moves with the swipe
        if (viewHolder != null) {
            final RelativeLayout foregroundView = ((NotificationAdapter.MyViewHolder) viewHolder).viewForeground;
            // super is not called, so the whole row is not handed to the default selection
            // handling.
            getDefaultUIUtil().onSelected(foregroundView);
        }
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // Only delegates; the result is the same as without the override.
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final RelativeLayout foregroundView = ((NotificationAdapter.MyViewHolder) viewHolder).viewForeground;
        // Drawing over the children also uses the foreground layer, matching onChildDraw.
        getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final RelativeLayout foregroundView = ((NotificationAdapter.MyViewHolder) viewHolder).viewForeground;
        // Resets the foreground layer when the swipe ends or is cancelled, so a recycled row does
        // not keep a leftover offset.
        getDefaultUIUtil().clearView(foregroundView);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final RelativeLayout foregroundView = ((NotificationAdapter.MyViewHolder) viewHolder).viewForeground;
        // dX moves only the foreground layer, uncovering the background beneath it while the swipe
        // is in progress.
        getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);



    }


    /**
     * Receives the holder, the swipe direction and the holder's adapter position.
     */
    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
