package com.sysalio.connected.car.filter;

import com.sysalio.connected.car.Screen;
import com.sysalio.connected.car.filter.widget.OptionItem;
import com.sysalio.connected.car.list.widget.List;

/**
 * Interface for the public API of a Filter Screen. A Filter Screen shows a {@link List} of
 * {@link OptionItem}s.
 */
public interface FilterScreen extends Screen{

    /**
     * Returns the {@link List} widget contained in the filter screen.
     * @return the list widget.
     */
    List getList();
    
    /**
     * Sets the options shown in the list.
     *
     * @param items the list of items to be set.
     * */
    void setOptions(OptionItem[] items);

}
