/*
 * Builds the rows of the home screen list, one per AppInfo, each showing the app's asset icon, its
 * name and its open count. Row views from home_listview are recycled through a holder cached in
 * the view tag, and getView rebinds all three fields for each position. The backing list belongs
 * to the caller and is read on every call.
 */
package com.cylelin.messenage.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * 这个类返回一个Home界面上的listView的控件
 */
public class HomeListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AppInfo> apps;
    private AppInfo currentApp;


    public HomeListAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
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
        final HomeListViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.home_listview, null);
            holder = new HomeListViewHolder();
            // The view ids are looked up once per inflated row, and the holder keeps them for
            // later rebinds.
            holder.icon = convertView.findViewById(R.id.iv_ll_icon);
            holder.openCount = convertView.findViewById(R.id.tv_ll_open_numb);
            holder.name = convertView.findViewById(R.id.tv_ll_app_name);
            convertView.setTag(holder);
        } else {
            holder = (HomeListViewHolder) convertView.getTag();
        }
        currentApp = apps.get(position);
        AssetManager am = context.getAssets();
        InputStream inputStream = null;
        try {
            // If opening fails, the stream stays null and decodes to a null bitmap, so the row
            // shows no icon and still gets its name and count.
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
        holder.icon.setImageBitmap(bitmap);
        // Whatever type getOpenCount returns, concatenating it with an empty string gives a
        // String, so setText(CharSequence) is used. A bare int would select the overload that
        // treats its argument as a string resource id.
        holder.openCount.setText("" + currentApp.getOpenCount());
        return convertView;
    }

    private static class HomeListViewHolder {
        ImageView icon;
        TextView name;
        TextView openCount;
    }

}
