package com.evrivex.manga.view.custom.pickerview;

/**
 * Told which item a LoopView stopped on after the user scrolled it.
 */
public interface LoopListener {

    /**
     * An index into the list given to setItems. It is called on every lift, even when the
     * selection did not change, but never for an empty list.
     */
    void onItemSelected(int index);
}
