/*
 * Adapts a list of QuickAppInstance to a grid, one cell per entry in list order, with each
 * position used as the item id. The list is kept by reference, so changes made to it appear once
 * the grid is told its data changed.
 */
package com.dalvonex.lib_nativeemail.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.models.QuickAppInstance;

import java.util.List;

/**
 * Shows each quick app's title. getItem returns the QuickAppInstance, which the click handler casts.
 */
public class CustomGridAppsAdapter extends BaseAdapter {
    Context context;
    List<QuickAppInstance> apps;

    public CustomGridAppsAdapter(Context context, List<QuickAppInstance> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell is reused as it is. The root of item_quick_app must be a TextView,
            // because the cast below applies to the whole cell.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_quick_app, parent, false);
        }
        ((TextView) convertView).setText(apps.get(position).getTitle());
        return convertView;
    }
}
