/*
 * Checks DBAppBtnImgCS2 in both its forms: the static bindView that fills a list row, and the view
 * built from a context and layout attributes. The row test binds one row three times, showing that
 * a row passed back in is returned and refilled, with fallbacks when the name or icon is null. The
 * attribute test shows that setters given null fall back to the attributes, and what the plain
 * constructor shows. The state test pairs each state string with a ribbon drawable or an invisible
 * ribbon. The helpers at the end look up a row's parts by id.
 */
package com.sysalio.connected.base.ui.main.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sysalio.connected.base.R;

import java.io.InputStream;
import java.util.Map;

/**
 * The app button: a car app's name, icon and state ribbon, as a list row and as a layout.
 */
@RunWith(RobolectricTestRunner.class)
public class DBAppBtnImgCS2Test {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void aRowShowsItsAppAndIsReusedForTheNext() throws Exception {
        final byte[] png;
        // The icon bytes are read from a raw resource, so bindView gets real image data; the width
        // of 24 asserted below is that image's.
        try (InputStream in = context.getResources().openRawResource(R.drawable.x)) {
            png = in.readAllBytes();
        }
        final View row = DBAppBtnImgCS2.bindView(null, context, "LastMile", "ACTIVATED", png);
        assertEquals("LastMile", text(row));
        assertEquals(View.INVISIBLE, ribbon(row).getVisibility());
        assertEquals(24, ((BitmapDrawable) icon(row).getDrawable()).getBitmap().getWidth());

        // Passing the row back returns the very same object. A null name then shows R.string.cI, a
        // null icon shows the platform's default app icon, and NOT_INSTALLED shows the ribbon with
        // drawable x.
        assertSame(row, DBAppBtnImgCS2.bindView(row, context, null, "NOT_INSTALLED", null));
        assertEquals(context.getString(R.string.cI), text(row));
        assertEquals(View.VISIBLE, ribbon(row).getVisibility());
        assertEquals(R.drawable.x, shadowOf(ribbon(row).getDrawable()).getCreatedFromResId());
        assertEquals(android.R.drawable.sym_def_app_icon, shadowOf(icon(row).getDrawable()).getCreatedFromResId());

        // Rebinding with DEACTIVATED hides the ribbon again, so a reused row keeps no ribbon from
        // its earlier state.
        DBAppBtnImgCS2.bindView(row, context, "WikiLocal", "DEACTIVATED", null);
        assertEquals("WikiLocal", text(row));
        assertEquals(View.INVISIBLE, ribbon(row).getVisibility());
    }

    @Test
    public void theLayoutFormFallsBackOnItsAttributes() {
        // The built attribute set carries a text and an icon reference, which the constructor
        // keeps as the values to fall back on.
        final AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.g, "Music")
                .addAttribute(R.attr.e, "@drawable/y")
                .build();
        final DBAppBtnImgCS2 button = new DBAppBtnImgCS2(context, attrs);
        assertEquals("Music", button.getText());
        assertEquals(R.drawable.y, shadowOf(icon(button).getDrawable()).getCreatedFromResId());

        // A non-null slot text replaces the attribute's text; null brings the attribute's text
        // back.
        button.setTextSlot("Radio");
        assertEquals("Radio", button.getText());
        button.setTextSlot(null);
        assertEquals("Music", button.getText());
        // After a one-byte raw icon and then a null icon, the view shows the attribute's drawable
        // y.
        button.setIconRaw(new byte[] {1});
        button.setIcon(null);
        assertEquals(R.drawable.y, shadowOf(icon(button).getDrawable()).getCreatedFromResId());

        // With no attributes, the text is the class's simple name and the icon the platform's
        // default app icon.
        final DBAppBtnImgCS2 plain = new DBAppBtnImgCS2(context);
        assertEquals("DBAppBtnImgCS2", plain.getText());
        assertEquals(android.R.drawable.sym_def_app_icon, shadowOf(icon(plain).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachStateHasItsRibbon() {
        // Five states show a ribbon: NOT_INSTALLED with drawable x, the other four with drawable
        // y. Each check stands alone, so the unspecified iteration order of Map.of does not
        // matter.
        final Map<String, Integer> ribbons = Map.of("LOGGED_OUT", R.drawable.y,
                "DEACTIVATED_AND_LOGGED_OUT", R.drawable.y, "ACTIVATED_AND_LOGGED_OUT", R.drawable.y,
                "NOT_CONFIGURED", R.drawable.y, "NOT_INSTALLED", R.drawable.x);
        final DBAppBtnImgCS2 button = new DBAppBtnImgCS2(context);
        for (Map.Entry<String, Integer> state : ribbons.entrySet()) {
            button.setRibbon(state.getKey());
            assertEquals(state.getKey(), View.VISIBLE, ribbon(button).getVisibility());
            // The state is the assertion message, so a failure names the state that drew the wrong
            // ribbon.
            assertEquals(state.getKey(), (int) state.getValue(),
                    shadowOf(ribbon(button).getDrawable()).getCreatedFromResId());
        }
        button.setRibbon("ACTIVATED");
        assertEquals(View.INVISIBLE, ribbon(button).getVisibility());
        // These states, like ACTIVATED above, leave the ribbon INVISIBLE rather than GONE.
        for (String state : new String[] {"DEACTIVATED", "READ_DISCLAIMER", "UNKNOWN"}) {
            button.setRibbon(state);
            assertEquals(state, View.INVISIBLE, ribbon(button).getVisibility());
        }
    }

    /**
     * Returns a String rather than the CharSequence, so assertEquals compares plain strings.
     */
    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.br)).getText().toString();
    }

    private static ImageView icon(View row) {
        return row.findViewById(R.id.ak);
    }

    private static ImageView ribbon(View row) {
        return row.findViewById(R.id.be);
    }
}
