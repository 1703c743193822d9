/*
 * Gives the screen up to eight toolbar buttons, each created on first request and then cached, and
 * maps the last clicked ident to one of them through IdentHelper.
 */
package com.sysalio.connected.car.internal;

import com.sysalio.connected.car.Screen;
import com.sysalio.connected.car.ScreenListener;
import com.sysalio.connected.car.internal.util.IdentHelper;
import com.sysalio.connected.car.internal.widget.InternalToolbarButton;
import com.sysalio.connected.car.widget.Clickable;
import com.sysalio.connected.car.widget.ToolbarButton;

public abstract class InternalToolbarScreen extends InternalScreen {

    private final ToolbarButton[] toolbarButtons = new ToolbarButton[8];

    public InternalToolbarScreen(Screen screen, ScreenListener listener) {
        super(screen, listener);
    }

    @Override
    public Clickable getLastClicked() {
        logger.debug("getLastClicked(%s)", this.lastClickedIdent);
        // A first element of -1 means the ident names no toolbar button, so null is returned.
        int[] querry = IdentHelper.parseIdent(this.lastClickedIdent);
        if (querry[0] != -1) {
            //ToolbarButton
            return this.getToolbarButton(querry[0]);
        }
        return null;
    }

    public ToolbarButton getToolbarButton(int i) {
        // Only indices 0 to 7 are accepted, matching the array size.
        if (i < 0 || i >= toolbarButtons.length) {
            throw new IndexOutOfBoundsException();
        }
        if (toolbarButtons[i] == null) {
            // The ident joins the current SDK ident and the index with a colon and is fixed when
            // the button is first created.
            toolbarButtons[i] = new InternalToolbarButton(String.format("%s:%d", SdkManager.INSTANCE.getCurrentIdent(), i));
        }
        return toolbarButtons[i];

    }
}
