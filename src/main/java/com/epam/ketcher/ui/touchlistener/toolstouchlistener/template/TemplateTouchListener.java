/*
 * Keeps one element and one bond of the shared template data selected, and lets a drag that starts
 * away from any figure pan the screen. The constructor preselects the first element and the first
 * bond when the template manager reports no selectable template. After that, each touch-down
 * hit-tests the template figures for an element and a bond and moves the selection. selectedFigure
 * and selectedBondFigure are static, so every instance of this listener shares them. simpleTouch
 * marks a pan gesture from touch-down until touch-up.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.template;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.epam.ketcher.data.repository.TemplateManager;
import com.epam.ketcher.ui.figure.AbsElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.ISelector;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.BaseTouchListener;
import com.epam.ketcher.ui.view.Screen;

import java.util.List;

/**
 * Custom touch listener for Template mode. Touch down on an element or bond - selects it.
 * Touch down on empty space and move - scrolls scheme.
 */
public class TemplateTouchListener extends BaseTouchListener {

    private float initialX;

    private float initialY;

    /**
     * True between gestures. It is cleared on touch-down when an element or bond is hit, so the
     * moves that follow do not scroll, and it is reset to true on touch-up.
     */
    private boolean simpleTouch = true;

    /**
     * Static, so the selection outlives any single listener, and whichever instance handles the
     * next hit deselects it.
     */
    private static AbsElementFigure selectedFigure;

    private static BondFigure selectedBondFigure;

    private ISelector selector;


    public TemplateTouchListener(Context context, ISelector selector) {
        super(context);
        this.selector = selector;
        List<IFigure> list = TemplateManager.get().getTemplateData();
        // Preselection happens only when getSelectableTemplate() is empty and template data
        // exists.
        if (TemplateManager.get().getSelectableTemplate().size() < 1 && list != null) {
            selectFirstElement(list);
            selectFirstBond(list);
        }
    }

    private void selectFirstBond(List<IFigure> list) {
        for (IFigure figure : list) {
            // Only the first bond in list order is marked; the other bonds keep their current
            // selected state.
            if (figure != null && figure instanceof BondFigure) {
                figure.setSelected(true);
                selectedBondFigure = (BondFigure) figure;
                break;
            }
        }
    }

    private void selectFirstElement(List<IFigure> list) {
        for (IFigure figure : list) {
            if (figure != null && figure instanceof AbsElementFigure) {
                figure.setSelected(true);
                selectedFigure = (AbsElementFigure) figure;
                break;
            }
        }
    }

    @Override
    public void resolveConflict() {
        //unused
    }

    @Override
    public boolean onTouch(View view, Screen screen, MotionEvent motionEvent, float xPoint, float yPoint) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (selector.isInit()) {
                selector.refresh();
            }
            // One touch can hit both an element and a bond, with the same tolerance of 25 for
            // each; each hit replaces its own kind of selection independently.
            IFigure iFigure = checkTouch(screen, xPoint, yPoint, null, AbsElementFigure.class, TemplateManager.get().getTemplateData(), 25);
            IFigure iBond = checkTouch(screen, xPoint, yPoint, null, BondFigure.class, TemplateManager.get().getTemplateData(), 25);
            if (iFigure != null) {
                if (selectedFigure != null) selectedFigure.setSelected(false);
                selectedFigure = (AbsElementFigure) iFigure;
                selectedFigure.setSelected(true);
                simpleTouch = false;
            }
            if (iBond != null) {
                if (selectedBondFigure != null) selectedBondFigure.setSelected(false);
                selectedBondFigure = (BondFigure) iBond;
                selectedBondFigure.setSelected(true);
                simpleTouch = false;
            }
            // The start point is recorded only for a pan, so each move delta is measured from the
            // last position.
            if (simpleTouch) {
                initialX = xPoint;
                initialY = yPoint;
            }
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && simpleTouch) {
            // Each move adds the difference since the previous event: going from (100,40) to
            // (110,35) adds dx 10 and dy -5, which KetcherView accumulates into its offset.
            screen.setDx(xPoint - initialX);
            screen.setDy(yPoint - initialY);
            initialX = xPoint;
            initialY = yPoint;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (simpleTouch) {
                initialY = initialX = 0;
            }
            simpleTouch = true;
        }
        // Redraws after every event and always consumes it.
        view.invalidate();
        return true;
    }
}
