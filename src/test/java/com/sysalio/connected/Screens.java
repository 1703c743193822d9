/*
 * Static test helpers that walk a view tree depth-first and stop at any view that is not VISIBLE,
 * so a hidden parent hides its whole subtree. click uses the walk to find a text and tap it, texts
 * to list every shown text, and shoot draws an activity's window to a PNG. Because click and texts
 * walk in the same order, the view click taps is the one holding the earliest matching entry texts
 * would list.
 */
package com.sysalio.connected;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: reading a phone screen as the person sees it, tapping a shown text, and drawing
 * the screen. Each app's screen helper extends it.
 */
public class Screens {

    protected Screens() {
    }

    /**
     * Runs every task queued on Robolectric's main looper, so posted work has happened before the
     * caller looks at the views.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown text (a button, a menu item) on the window. */
    public static void click(View root, String text) {
        // Draining first lets pending updates put the text on screen before the search looks for
        // it.
        idle();
        View view = find(root, text);
        if (view == null) {
            // The message lists every shown text, so a failure tells what was on screen instead.
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        view.performClick();
        idle();
    }

    /**
     * Returns the first VISIBLE TextView whose text equals the string exactly, or null.
     * contentEquals compares against any CharSequence, so styled text matches too.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown on the activity's window, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into target/NAME.png. */
    public static void shoot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The decor view must already be laid out: a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The target directory must exist relative to the working directory, or FileOutputStream
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
