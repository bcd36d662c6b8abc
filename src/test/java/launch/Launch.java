/*
 * Everything runs in the single test method start, which reads its settings from system
 * properties, drives the activity through the main looper, and then reports on it. The recursive
 * print walks the visible part of the content view depth first.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a start: Robolectric stands for the device. Builds the activity named by
 * -Dactivity, lets it run -Dmillis of device time, gives it the user's tap (-Dtouch=x,y on the screen)
 * or key (-Dkey=KEYCODE) if asked, then prints the views on its screen, any screen it started, and saves
 * a picture of it as target/NAME.png.
 * Run: mvn -q test -Dtest=Launch -Dactivity=com.game.GameActivity
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        // A missing -Dactivity makes Class.forName fail with a NullPointerException, and a class
        // that is not an Activity fails in asSubclass with ClassCastException.
        Class<? extends Activity> type = Class.forName(System.getProperty("activity")).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        long millis = Long.parseLong(System.getProperty("millis", "1000"));
        // Time advances in whole 50 ms steps, so -Dmillis=120 runs three steps (150 ms), and the
        // default of 1000 runs twenty.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View decor = activity.getWindow().getDecorView();
        if (System.getProperty("touch") != null) {
            // The value must hold two numbers separated by a comma, as in "200,340". Without the
            // second number, at[1] throws.
            String[] at = System.getProperty("touch").split(",");
            long now = SystemClock.uptimeMillis();
            // DOWN and UP share one time and position, so the view under the point sees a complete
            // tap.
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                decor.dispatchTouchEvent(MotionEvent.obtain(now, now, action, Float.parseFloat(at[0]), Float.parseFloat(at[1]), 0));
            }
        }
        if (System.getProperty("key") != null) {
            // The key is parsed as a decimal key code, such as 4 for back. A name such as
            // KEYCODE_BACK throws NumberFormatException.
            int code = Integer.parseInt(System.getProperty("key"));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        // Runs tasks posted in reply to the tap or key before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("== " + type.getName() + " shows:");
        // Starting at android.R.id.content prints only the activity's own views, not the window's
        // frame around them.
        print(decor.findViewById(android.R.id.content), "");
        // The picture takes the decor view's laid-out size. Bitmap.createBitmap rejects a width or
        // height of zero.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        String file = "target/" + type.getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + file);
        // Only the first start still recorded by the shadow is reported.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            // An intent with no component, such as one that names only an action, is shown by that
            // action.
            System.out.println("== it started: " + (next.getComponent() == null ? next.getAction() : next.getComponent().getClassName()));
        }
    }

    private static void print(View view, String indent) {
        // Views that are invisible or gone are skipped together with all their children.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id print no "#name". Views with one print their resource entry name.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getContentDescription() != null ? " [" + view.getContentDescription() + "]" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth adds two spaces to the indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
