/*
 * Supplies a RecyclerView with rows inflated from the alert_item layout, using the context given
 * to the constructor. The item count is fixed at three and binding sets no content, so each row
 * shows the layout as inflated.
 */
package com.brareren.hicarelibrary.communication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;

public class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.ViewHolder>{

    Context context;

    public AlertAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row to the parent
        // itself; the parent is still passed so the row's layout parameters are resolved against
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.alert_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 3;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView selectedTab;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }


}
