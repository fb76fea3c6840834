/*
 * Picks how a rotate gesture turns the drawing. When the painter count equals the number of
 * selectable figures, the whole drawing turns. Otherwise the selected elements are compared with
 * each connected graph in turn, and the first graph that equals or contains them decides.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.rotate;

import com.epam.ketcher.data.model.graph.Graph;
import com.epam.ketcher.data.model.graph.GraphSelectCenterFinder;
import com.epam.ketcher.data.model.graph.GraphSpliter;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.view.Screen;

import java.util.HashSet;

class RotaterChooser {
    static Rotator getRotater(Screen screen) {
        // When the two counts are equal, the whole drawing rotates around its centre.
        if (DataManager.get().getCountOfPainters() != DataManager.get().getSelectableFigures().size()) {
            HashSet<ElementFigure> selectableElements = new HashSet<>();
            for (IFigure figure : DataManager.get().getSelectableFigures()) {
                if (figure instanceof ElementFigure) selectableElements.add((ElementFigure) figure);
            }
            for (Graph graphElements : GraphSpliter.getConnectivityFigures(DataManager.get().getFigures())) {
                // The selection is exactly one connected graph, so it turns about its own centre.
                if (graphElements.equals(selectableElements)) {
                    return new OneFigureRotator(screen);
                }
                // An empty selection is contained in any graph, so the first graph it does not
                // equal settles the case.
                if (graphElements.containsAll(selectableElements)) {
                    GraphSelectCenterFinder centerFinder = new GraphSelectCenterFinder(graphElements);
                    return centerFinder.hasCenter()
                            ? new AroundTheCenterRotator(screen, centerFinder.getCenter())
                            : new WholeRotator(screen);
                }
            }
            // No graph holds every selected element, so the whole drawing rotates.
            return new WholeRotator(screen);
        } else {
            return new WholeRotator(screen);
        }
    }
}
