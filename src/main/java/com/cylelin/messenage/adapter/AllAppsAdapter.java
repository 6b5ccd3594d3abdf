/*
 * Feeds a grid of all AppInfo entries to an AdapterView. Each cell shows an icon decoded from the
 * app's asset path, the app's name and a checkbox for its show state. getView inflates
 * all_apps_gridview only when there is no recycled cell and keeps its views in a holder stored as
 * the view's tag, then rebinds that holder to the item at the given position. The list is held by
 * reference, so changes to it appear after the adapter is told to refresh.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelin.messenage.R;
import com.cylelin.messenage.model.AppInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 这个类是返回一个所有APP的选择布局文件,当作AllAPP展示的界面
 */
public class AllAppsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AppInfo> apps;
    /**
     * Overwritten on every getView call; it only carries the current item through that call and
     * marks no selection.
     */
    private AppInfo currentApp;

    public AllAppsAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    /**
     * Every entry of apps is shown, the last one included.
     */
    @Override
    public int getCount() {
        return apps.size();
    }

    /**
     * Gives null for every item and 0 for every id, so lookups by position have to go through the
     * apps list.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AllAppsViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.all_apps_gridview, null);
            holder = new AllAppsViewHolder();
            holder.icon = convertView.findViewById(R.id.ivAllApps_icon);
            holder.checkBox = convertView.findViewById(R.id.cbAddOrRemove);
            holder.name = convertView.findViewById(R.id.tvAllApp_Name);
            convertView.setTag(holder);
        } else {
            holder = (AllAppsViewHolder) convertView.getTag();
        }
        currentApp = apps.get(position);
        AssetManager am = context.getAssets();
        InputStream inputStream = null;
        try {
            // If opening fails, the stream stays null. BitmapFactory.decodeStream then returns
            // null, and setImageBitmap(null) leaves the cell without an icon.
            inputStream = am.open(currentApp.getIconPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Decoded from assets on each bind, with no caching between calls.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("clm", "这是Adapter ===》 名字" + currentApp.getName());
        Log.e("clm", "图片" + currentApp.getIconPath());
        holder.name.setText(currentApp.getName());
        Log.e("clm", "Is Show:" + currentApp.getName() + "!!!" + apps.get(position).getShowState());
        // Any nonzero show state checks the box: 0 leaves it unchecked, while 1 or -1 checks it.
        holder.checkBox.setChecked(isFlagged(currentApp.getShowState()));
        holder.icon.setImageBitmap(bitmap);
        return convertView;
    }

    private static class AllAppsViewHolder {
        ImageView icon;
        TextView name;
        CheckBox checkBox;
    }

    private boolean isFlagged(int n) {
        return (n != 0);
    }
}
