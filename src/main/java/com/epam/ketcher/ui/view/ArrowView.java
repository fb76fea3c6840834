package com.epam.ketcher.ui.view;

import com.epam.ketcher.ui.ImageSubmenuItem;

/**
 * Submenu item that expands the submenu sheet, or closes it when it can't expand; it keeps the
 * current tool and the other items' selection.
 */
public class ArrowView extends ImageSubmenuItem {

    public ArrowView(int imageRes) {
        super(null, imageRes);
    }

    @Override
    public boolean isTrigger() {
        return true;
    }
}
