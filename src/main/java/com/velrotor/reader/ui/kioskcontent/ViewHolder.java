/*
 * Holder that exposes its root view as layoutView, which the kiosk adapter casts according to the
 * view type.
 */
package com.velrotor.reader.ui.kioskcontent;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    public final View layoutView;

    public ViewHolder(View layoutView) {
        super(layoutView);
        this.layoutView = layoutView;
    }
}
