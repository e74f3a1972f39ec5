/*
 * Builds list rows from a list of AppInstance entries. Each row shows a title, an optional icon
 * loaded through Picasso and an ad badge when the entry is flagged, and a tap opens the entry's
 * store listing through UtilsApp. Callers swap the backing list with setData, and getView reads
 * rows from it by position.
 */
package com.utils;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.control.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AppsAdapter extends BaseAdapter {
    public ArrayList<AppInstance> appInstances = new ArrayList<>();
    Context context;

    public AppsAdapter(Context applicationContext) {
        this.context = applicationContext;
    }

    @Override
    public int getCount() {
        return appInstances.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.item_app_instance, null);
        ImageView igIcon = itemView.findViewById(R.id.icon);
        TextView txtTitle = itemView.findViewById(R.id.title);
        AppInstance appInstance = appInstances.get(position);
        txtTitle.setText(appInstance.title);
        // A null icon leaves the layout's default image in place, and an exception thrown while
        // starting the load is logged rather than breaking the row.
        if (appInstance.icon != null) {
            try {
                Picasso.get().load(appInstance.icon).into(igIcon);
            } catch (Exception e) {
                Log.e("AppsAdapter", "e = " + e.getMessage());
            }
        }
        // The badge is only ever made visible here, so its hidden state for ordinary entries comes
        // from the freshly inflated layout.
        if (appInstance.isAd) itemView.findViewById(R.id.is_ad).setVisibility(View.VISIBLE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilsApp.openPlayStoreListing(context, appInstance.url);
            }
        });
        return itemView;
    }

    /**
     * Stores the given list itself rather than a copy, and nothing here notifies the adapter, so
     * callers must trigger any refresh.
     */
    public void setData(ArrayList<AppInstance> list) {
        appInstances = list;
    }
}
