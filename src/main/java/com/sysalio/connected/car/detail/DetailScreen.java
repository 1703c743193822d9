package com.sysalio.connected.car.detail;

import com.sysalio.connected.car.Screen;
import com.sysalio.connected.car.detail.widget.Body;
import com.sysalio.connected.car.detail.widget.Header;
import com.sysalio.connected.car.widget.ToolbarButton;

/**
 * Interface for the public API of a Detail Screen. It provides a header, a body and a toolbar.
 * Events on header and body are handled by a {@link DetailScreenListener}.
 */
public interface DetailScreen extends Screen {

	/**
	 * Returns a reference to a Header item.
	 * 
	 * @return A Header
	 */
	public Header getHeader();

	/**
	 * Returns a reference to a Body item.
	 * 
	 * @return A body
	 */
	public Body getBody();

	/**
	 * Sets the title of the detail screen.
	 * 
	 * @param title
	 *            the title of the detail screen.
	 */
	void setTitle(String title);
	
    /**
     * Returns the toolbar button at the given position.
     */
    public ToolbarButton getToolbarButton(int pos);
}
