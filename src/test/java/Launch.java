import static org.robolectric.Shadows.shadowOf;

import ad.Screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android would, in Robolectric: the launcher activity, each activity that one
 * starts, results handed back to their callers. Prints each screen it reaches and taps, in order,
 * the labels given in -Dtaps (comma-separated; "Label#2" taps the second view showing Label).
 * Not a test: run it with mvn -q test -Dtest=Launch -Dtaps=...
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private final Deque<Activity> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        String given = System.getProperty("taps", "");
        List<String> taps = new ArrayList<>(given.isEmpty() ? Arrays.<String>asList() : Arrays.asList(given.split(",")));
        start(new Intent().setClassName("com.cylelin.messenage", "ad.activity.SplashActivity"), -1);
        String shown = "";
        while (!stack.isEmpty()) {
            settle();
            boolean changed = follow();
            if (stack.isEmpty()) {
                break;
            }
            String screen = Screens.describe(stack.peek());
            if (!screen.equals(shown)) {
                System.out.println(screen);
                shown = screen;
                changed = true;
            }
            if (!changed) {
                if (taps.isEmpty()) {
                    return;
                }
                tap(taps.remove(0));
            }
        }
        System.out.println("== the app has closed");
    }

    private void start(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(type, intent).setup().get());
        requestCodes.push(requestCode);
    }

    /** Lets the main looper run, with time passing for pending timeouts. */
    private void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        for (int i = 0; i < 100 && !looper.getNextScheduledTaskTime().isZero(); i++) {
            looper.runToNextTask();
        }
    }

    /** Starts what the top activity started, and hands finished ones' results back. */
    private boolean follow() throws Exception {
        boolean changed = false;
        IntentForResult next;
        while (!stack.isEmpty() && (next = shadowOf(stack.peek()).getNextStartedActivityForResult()) != null) {
            start(next.intent, next.requestCode);
            changed = true;
        }
        while (!stack.isEmpty() && stack.peek().isFinishing()) {
            Activity done = stack.pop();
            int requestCode = requestCodes.pop();
            if (requestCode >= 0 && !stack.isEmpty()) {
                shadowOf(stack.peek()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
                        shadowOf(done).getResultIntent());
            }
            changed = true;
        }
        return changed;
    }

    private void tap(String label) {
        System.out.println("-- tap " + label);
        if (!Screens.tap(stack.peek(), label)) {
            System.out.println("-- no view shows " + label);
        }
    }
}
