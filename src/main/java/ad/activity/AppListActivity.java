/*
 * Builds the launcher screen in code from the config's apps list: a four-column grid of shown
 * apps, a list of those apps with their open counts, and a grid of all apps with show check boxes.
 * mAllApps and mShownApps are the adapters' own data, so each click changes AppInfo objects in
 * place, saves the new value through Config.setLocalCfg and then notifies the adapters that show
 * it. loadApps reads the saved values back, so counts and choices survive a restart.
 */
package ad.activity;

import ad.Config;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylelin.messenage.adapter.AllAppsAdapter;
import com.cylelin.messenage.adapter.AppsGridAdapter;
import com.cylelin.messenage.adapter.HomeListAdapter;
import com.cylelin.messenage.model.AppInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主界面：显示中的APP图标（点一下记一次打开），带打开次数的列表，以及可勾选显示与否的全部APP
 */
public class AppListActivity extends Activity {
	private static final int COLUMNS = 4;

	private ArrayList<AppInfo> mAllApps = new ArrayList<>();
	private ArrayList<AppInfo> mShownApps = new ArrayList<>();
	private BaseAdapter mGridAdapter;
	private BaseAdapter mListAdapter;
	private BaseAdapter mAllAppsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Also opened directly as the home activity, so it reads the config itself.
		Config.init(this);
		loadApps();

		LinearLayout main = new LinearLayout(this);
		main.setOrientation(LinearLayout.VERTICAL);

		mGridAdapter = new AppsGridAdapter(this, mShownApps);
		GridView grid = createGrid(main, mGridAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes mShownApps, the grid's own data, so it maps to a shown app even
				// when some are hidden; mListAdapter is assigned below but is set by the time a
				// tap arrives.
				AppInfo app = mShownApps.get(position);
				app.setOpenCount(app.getOpenCount() + 1);
				Config.setLocalCfg(openKey(app.getName()), app.getOpenCount());
				mListAdapter.notifyDataSetChanged();
			}
		});

		mListAdapter = new HomeListAdapter(this, mShownApps);
		ListView list = new ListView(this);
		list.setAdapter(mListAdapter);
		// With both grids at weight 1, the list's weight 2 gives it half the height: 2 parts of 4.
		main.addView(list, weighted(2.0f));

		mAllAppsAdapter = new AllAppsAdapter(this, mAllApps);
		GridView allApps = createGrid(main, mAllAppsAdapter);
		allApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppInfo app = mAllApps.get(position);
				// Any non-zero state counts as shown, so the toggle maps 0 to 1 and every other
				// value, such as a saved 2, to 0.
				app.setShowState(app.getShowState() == 0 ? 1 : 0);
				Config.setLocalCfg(showKey(app.getName()), app.getShowState());
				// mShownApps is rebuilt before the notifications so the grid and list redraw from
				// the new selection.
				updateShownApps();
				mGridAdapter.notifyDataSetChanged();
				mListAdapter.notifyDataSetChanged();
				mAllAppsAdapter.notifyDataSetChanged();
			}
		});

		setContentView(main);
	}

	/**
	 * Every app of the config's "apps" list, with its saved show state (shown unless turned off)
	 * and open count.
	 */
	private void loadApps() {
		JSONArray apps = Config.getJSONArray("apps");
		for (int i = 0; i < apps.length(); i++) {
			JSONObject item = apps.optJSONObject(i);
			String name = item.optString("name");
			mAllApps.add(new AppInfo(name, item.optString("icon"),
					Config.getLocalInt(showKey(name), 1), Config.getLocalInt(openKey(name), 0)));
		}
		updateShownApps();
	}

	private void updateShownApps() {
		// Clearing and refilling keeps the same list object the adapters hold, in mAllApps order.
		mShownApps.clear();
		for (AppInfo app : mAllApps) {
			if (app.getShowState() != 0) {
				mShownApps.add(app);
			}
		}
	}

	private GridView createGrid(LinearLayout parent, BaseAdapter adapter) {
		GridView grid = new GridView(this);
		grid.setNumColumns(COLUMNS);
		grid.setAdapter(adapter);
		parent.addView(grid, weighted(1.0f));
		return grid;
	}

	private LinearLayout.LayoutParams weighted(float weight) {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, weight);
	}

	/**
	 * Example: an app named Mail is saved under app.Mail.show and app.Mail.open.
	 */
	private static String showKey(String name) {
		return "app." + name + ".show";
	}

	private static String openKey(String name) {
		return "app." + name + ".open";
	}
}
