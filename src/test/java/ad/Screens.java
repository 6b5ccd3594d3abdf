package ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and taps what an activity shows, as a user would: by the text on screen.
 */
public class Screens {
    /** The visible texts and check boxes, in screen order. */
    public static List<TextView> texts(View view) {
        List<TextView> found = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof CompoundButton || (view instanceof TextView && ((TextView) view).length() > 0)) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName());
        for (TextView view : texts(activity.getWindow().getDecorView())) {
            out.append("\n   ");
            if (view instanceof CompoundButton) {
                out.append(((CompoundButton) view).isChecked() ? "[x] " : "[ ] ");
            }
            out.append(view.getText());
        }
        return out.toString();
    }

    /**
     * Taps the view showing label ("Label#2": the second such view); an item of a list or grid is
     * tapped as that item. False when no view shows it.
     */
    public static boolean tap(Activity activity, String label) {
        String[] parts = label.split("#");
        int nth = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
        for (TextView view : texts(activity.getWindow().getDecorView())) {
            if (view.getText().toString().equals(parts[0]) && --nth == 0) {
                View item = view;
                while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView)) {
                    item = (View) item.getParent();
                }
                if (item.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) item.getParent();
                    int position = list.getPositionForView(item);
                    return list.performItemClick(item, position, list.getItemIdAtPosition(position));
                }
                view.performClick();
                return true;
            }
        }
        return false;
    }
}
