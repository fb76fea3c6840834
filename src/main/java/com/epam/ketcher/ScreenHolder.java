/*
 * Declares a single accessor through which an implementing object supplies a Screen.
 */
package com.epam.ketcher;

import com.epam.ketcher.ui.view.Screen;

public interface ScreenHolder {
    Screen getScreen();
}
