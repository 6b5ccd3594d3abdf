/*
 * Builds AppListActivity under Robolectric with the bundled config, whose apps are Chat, Mail,
 * Photos and Music, and checks its three views through their adapters. Taps go straight to the
 * item click listeners. A second open() builds a fresh activity, so any value that survives it was
 * read back from the preferences the taps saved.
 */
package ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ad.Config;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelin.messenage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {
    private AdapterView<?> grid;
    private AdapterView<?> list;
    private AdapterView<?> allApps;

    private void open() {
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class).setup().get();
        // The content frame's only child is the layout given to setContentView, and its children
        // come in the order onCreate adds them: grid, list, all apps.
        ViewGroup main = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        grid = (AdapterView<?>) main.getChildAt(0);
        list = (AdapterView<?>) main.getChildAt(1);
        allApps = (AdapterView<?>) main.getChildAt(2);
    }

    private static View item(AdapterView<?> view, int position) {
        // Passing no view to reuse makes the adapter build a fresh row from the current AppInfo
        // state.
        return view.getAdapter().getView(position, null, view);
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** "name:count" for each row of the home list. */
    private String homeList() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = item(list, i);
            out.append(text(row, R.id.tv_ll_app_name)).append(':').append(text(row, R.id.tv_ll_open_numb)).append(' ');
        }
        return out.toString().trim();
    }

    private static void tap(AdapterView<?> view, int position) {
        // The id argument is 0 because the listeners use only the position.
        view.performItemClick(item(view, position), position, 0);
    }

    @Test
    public void showsEveryAppInGridListAndAllApps() {
        open();
        assertEquals("Chat:0 Mail:0 Photos:0 Music:0", homeList());
        assertEquals(4, grid.getAdapter().getCount());
        View icon = item(grid, 3);
        assertEquals("Music", text(icon, R.id.tvApp_Name));
        assertTrue(((ImageView) icon.findViewById(R.id.ivApps_icon)).getDrawable() != null);
        // The last app is among all apps too.
        assertEquals(4, allApps.getAdapter().getCount());
        assertEquals("Music", text(item(allApps, 3), R.id.tvAllApp_Name));
    }

    @Test
    public void tapInGridCountsAnOpenThatLasts() {
        open();
        // With every app shown, grid position 1 is Mail; two taps take its count to 2, saved under
        // app.Mail.open.
        tap(grid, 1);
        tap(grid, 1);
        assertEquals("Chat:0 Mail:2 Photos:0 Music:0", homeList());
        open();
        assertEquals("Chat:0 Mail:2 Photos:0 Music:0", homeList());
    }

    @Test
    public void checkBoxTurnsAnAppOffAndOnAndThatLasts() {
        open();
        // Position 3 is Music; the tap sets its show state from 1 to 0, unticks its box and drops
        // it from the grid and the list.
        tap(allApps, 3);
        assertFalse(((CheckBox) item(allApps, 3).findViewById(R.id.cbAddOrRemove)).isChecked());
        assertEquals("Chat:0 Mail:0 Photos:0", homeList());
        assertEquals(3, grid.getAdapter().getCount());
        open();
        assertEquals("Chat:0 Mail:0 Photos:0", homeList());
        // Tapping the same item on the new activity sets the state back to 1.
        tap(allApps, 3);
        assertEquals("Chat:0 Mail:0 Photos:0 Music:0", homeList());
        assertTrue(((CheckBox) item(allApps, 3).findViewById(R.id.cbAddOrRemove)).isChecked());
    }

    @Test
    public void anyNonZeroShowStateShowsTheApp() {
        // Config needs a context before setLocalCfg can reach the preferences, and the values are
        // saved before open() so loadApps reads them.
        Config.init(RuntimeEnvironment.getApplication());
        Config.setLocalCfg("app.Chat.show", 2);
        Config.setLocalCfg("app.Mail.show", 0);
        open();
        assertTrue(((CheckBox) item(allApps, 0).findViewById(R.id.cbAddOrRemove)).isChecked());
        assertFalse(((CheckBox) item(allApps, 1).findViewById(R.id.cbAddOrRemove)).isChecked());
        // Chat, saved as 2, counts as shown; Mail, saved as 0, is hidden.
        assertEquals("Chat:0 Photos:0 Music:0", homeList());
    }
}
