package com.sysalio.widget.base.holder;

/**
 * Told when the person flips a toggle.
 */
public interface IToggleListener {

    /**
     * @param holder the toggle, already holding its new state
     */
    void onToggle(ToggleHolder holder);
}
