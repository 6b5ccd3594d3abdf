package ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class Util {
    /**
     * 调试开关：为true时打印日志，且每次启动都显示欢迎页
     */
    public static final boolean DEBUG = false;

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Runs the task on the main thread after ms milliseconds. Each call has its own Handler, and
     * the task is its message 0, so removeMessages(0) on the returned Handler cancels this one only.
     */
    public static Handler setTimeout(long ms, Runnable task) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(task, ms);
        return handler;
    }

    public static String readAsset(Context context, String assetPath) throws IOException {
        InputStream is = context.getAssets().open(assetPath);
        byte[] buffer = new byte[is.available()];
        is.read(buffer);
        is.close();
        return new String(buffer, "UTF-8");
    }

    /**
     * Leaves the image empty when the asset can't be read.
     */
    public static void setImageViewDrawableFromAsset(Context context, ImageView iv, String assetPath) {
        try {
            InputStream is = context.getAssets().open(assetPath);
            iv.setImageDrawable(Drawable.createFromStream(is, assetPath));
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
