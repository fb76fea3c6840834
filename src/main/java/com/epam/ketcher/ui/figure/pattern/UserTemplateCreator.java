/*
 * Builds pattern figures by copying the template data held by TemplateManager, either at a point,
 * around a point or onto a base bond, through FigureCloneUtil.
 */
package com.epam.ketcher.ui.figure.pattern;

import com.epam.ketcher.data.repository.TemplateManager;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.util.FigureCloneUtil;

import java.util.List;

public class UserTemplateCreator extends PatternCreator {
    /**
     * Holds the template list from the most recent construct call; each construct method fetches
     * it again before copying.
     */
    private List<IFigure> list;

    @Override
    public List<IFigure> constructPatternFromPoint(float initialX, float initialY) {
        list = TemplateManager.get().getTemplateData();
        return FigureCloneUtil.copy(list, initialX, initialY);
    }

    @Override
    public List<IFigure> constructPatterAroundPoint(float initialX, float initialY) {
        list = TemplateManager.get().getTemplateData();
        return FigureCloneUtil.copyAround(list, initialX, initialY);
    }

    @Override
    public List<IFigure> constructPatternOnBaseBond(BondFigure baseBondFigure) {
        list = TemplateManager.get().getTemplateData();
        return FigureCloneUtil.copy(list, baseBondFigure);
    }

    @Override
    public float getInitialRotateAngle() {
        return -90f;
    }

    @Override
    public boolean isAvoidCheckingPlace() {
        // Overrides the base class default of false.
        return true;
    }
}
