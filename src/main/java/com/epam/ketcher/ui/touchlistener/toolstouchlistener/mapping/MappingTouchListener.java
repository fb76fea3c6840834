package com.epam.ketcher.ui.touchlistener.toolstouchlistener.mapping;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.epam.ketcher.R;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.BaseTouchListener;
import com.epam.ketcher.ui.view.Screen;

/**
 * Drag tool that maps the element under touch-down to the element under touch-up.
 */
public class MappingTouchListener extends BaseTouchListener {
    private ElementFigure fromElementFigure;
    private ElementFigure tempElementFigure;

    public MappingTouchListener(Context context) {
        super(context);
    }

    @Override
    public void resolveConflict() {

    }

    @Override
    public boolean onTouch(View v, Screen screen, MotionEvent event, float x, float y) {
        // The source is taken even when no arrow exists. The toast only warns, and MapUtil.make
        // rejects the pair on release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fromElementFigure = checkTouch((Screen) v, x, y, null, ElementFigure.class);
            if (fromElementFigure != null) {
                fromElementFigure.setSelectedTrack(true);
            }
            // The drag starts from the source, so the first other element it reaches is marked.
            tempElementFigure = fromElementFigure;

            if (DataManager.get().getArrow() == null) {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.mapping_is_impossible), Toast.LENGTH_SHORT).show();
            }
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {

            ElementFigure newTempElementFigure = checkTouch((Screen) v, x, y, null, ElementFigure.class);

            // Without a source, latches onto the first element the finger crosses during the drag.
            if (tempElementFigure == null) {
                tempElementFigure = newTempElementFigure;
            }

            // Acts when the finger reaches another element than the latched one and a source was
            // picked on touch-down: the old target, unless it is the source, loses its mark.
            if (newTempElementFigure != null && fromElementFigure != null && !tempElementFigure.getId().equals(newTempElementFigure.getId())) {

                if (!tempElementFigure.getId().equals(fromElementFigure.getId())) {
                    tempElementFigure.setSelectedTrack(false);
                }

                tempElementFigure = newTempElementFigure;
                tempElementFigure.setSelectedTrack(true);
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A release over empty space gives null, which MapUtil.make rejects, so nothing is
            // recorded.
            ElementFigure toElementFigure = checkTouch((Screen) v, x, y, null, ElementFigure.class);

            MapUtil.make(fromElementFigure, toElementFigure);

            // Clears track and selection highlights on every figure touched in the gesture,
            // whether or not a mapping was made.
            unselectAndMakeNull(fromElementFigure);
            unselectAndMakeNull(toElementFigure);
            unselectAndMakeNull(tempElementFigure);
            tempElementFigure = null;
        }
        // Redraws after every event and consumes all events.
        v.invalidate();
        return true;
    }

    private void unselectAndMakeNull(ElementFigure elementFigure) {
        if (elementFigure != null) {
            elementFigure.setSelectedTrack(false);
            elementFigure.setSelected(false);
        }
    }
}
