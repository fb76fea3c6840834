/*
 * On touch-down, finds the element figure under the finger and passes its mapping number to
 * MappingManager.unMap. Moves and lifts only trigger a redraw.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.mapping;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.epam.ketcher.data.repository.MappingManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.BaseTouchListener;
import com.epam.ketcher.ui.view.Screen;

public class UnMappingTouchListener extends BaseTouchListener {
    public UnMappingTouchListener(Context context) {
        super(context);
    }

    @Override
    public void resolveConflict() {

    }

    @Override
    public boolean onTouch(View v, Screen screen, MotionEvent event, float x, float y) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ElementFigure elementFigure = checkTouch((Screen) v, x, y, null, ElementFigure.class);

            if (elementFigure != null) {
                // This call is made even when the figure's number is 0; how that case is handled
                // is left to MappingManager.
                MappingManager.get().unMap(elementFigure.getMapping());
            }
        }
        v.invalidate();
        return true;
    }
}
