// A stand-in for ChatKit's ViewHolder (com.stfalcon.chatkit is not served): a RecyclerView holder
// that binds one item of the messages list.
package com.stfalcon.chatkit.commons;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewHolder<DATA> extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(DATA data);
}
