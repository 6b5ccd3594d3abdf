/*
 * Supplies the outer grid of app icons. Each cell from apps_giidview shows an AppInfo's name and
 * an icon read from assets by its icon path. Views are recycled with a holder kept in the view
 * tag, so only the text and bitmap are rebound for each position. The adapter reads the caller's
 * list directly rather than copying it.
 */
package com.cylelin.messenage.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelin.messenage.R;
import com.cylelin.messenage.model.AppInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 在最外面展示的那些图标
 */
public class AppsGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AppInfo> apps;
    private AppInfo currentApp;

    public AppsGridAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }


    @Override
    public int getCount() {
        // Every entry in apps is shown.
        return apps.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppsGridViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so layout attributes on the XML root are not applied; the
            // grid supplies the cell's layout params.
            convertView = View.inflate(context, R.layout.apps_giidview, null);
            holder = new AppsGridViewHolder();
            holder.icon = convertView.findViewById(R.id.ivApps_icon);
            holder.name = convertView.findViewById(R.id.tvApp_Name);
            convertView.setTag(holder);
        } else {
            holder = (AppsGridViewHolder) convertView.getTag();
        }
        // Only carries the item through this call; the next bind overwrites it.
        currentApp = apps.get(position);
        Log.e("clm", "这是Adapter ===》 名字" + currentApp.getName());
        Log.e("clm", "图片" + currentApp.getIconPath());
        AssetManager am = context.getAssets();
        InputStream inputStream = null;
        try {
            // A missing asset is only printed. The null stream then decodes to a null bitmap,
            // which leaves this cell's icon empty.
            inputStream = am.open(currentApp.getIconPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.name.setText(currentApp.getName());
        // Always set, even to null, so a recycled cell never keeps the previous app's icon.
        holder.icon.setImageBitmap(bitmap);

        return convertView;
    }

    private static class AppsGridViewHolder {
        ImageView icon;
        TextView name;
    }
}
