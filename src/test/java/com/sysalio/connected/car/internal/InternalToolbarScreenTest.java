/*
 * Checks how a toolbar screen maps the ident of its last click to a button. The current ident from
 * SdkManager, followed by a colon and a slot number, yields that slot's button; a bare ident, or
 * no ident, yields null; slot 8 lies outside the range.
 */
package com.sysalio.connected.car.internal;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.sysalio.connected.car.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A toolbar screen finds the button a person clicked from the button's ident.
 */
@RunWith(RobolectricTestRunner.class)
public class InternalToolbarScreenTest {

    private static final class ToolbarScreen extends InternalToolbarScreen {
        ToolbarScreen() {
            super(new Screen() { }, null);
        }
    }

    @Test
    public void clickedToolbarButtonIsFoundByItsIdent() {
        ToolbarScreen screen = new ToolbarScreen();
        assertNull(screen.getLastClicked());

        // The very same button object must come back, hence assertSame rather than an equality
        // check.
        screen.lastClickedIdent = SdkManager.INSTANCE.getCurrentIdent() + ":3";
        assertSame(screen.getToolbarButton(3), screen.getLastClicked());

        screen.lastClickedIdent = SdkManager.INSTANCE.getCurrentIdent();
        assertNull(screen.getLastClicked());
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void thereAreEightSlots() {
        new ToolbarScreen().getToolbarButton(8);
    }
}
