/*
 * Lets a tool item hand out the sketcher touch listener that belongs to it.
 */
package com.epam.ketcher.ui.touchlistener;

public interface ITouchItem {
    OnSketcherTouchListener getOnTouchListener();
}
