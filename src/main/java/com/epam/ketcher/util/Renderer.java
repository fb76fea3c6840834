/*
 * Draws each figure by handing it to a painter chosen by the integer tag the figure reports. The
 * constructor builds one painter per tag constant and stores them in a SparseArray. render looks
 * up figure.getPainterTag() and forwards the canvas, screen and figure to that painter's draw. The
 * same painter instances are reused for every figure drawn by this Renderer.
 */
package com.epam.ketcher.util;

import android.graphics.Canvas;
import android.util.SparseArray;

import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.painter.ArrowPainter;
import com.epam.ketcher.ui.painter.DoubleMonoBondPainter;
import com.epam.ketcher.ui.painter.ElementPainter;
import com.epam.ketcher.ui.painter.IPainter;
import com.epam.ketcher.ui.painter.IntersectionStereoBondPainter;
import com.epam.ketcher.ui.painter.PlusPainter;
import com.epam.ketcher.ui.painter.RGroupPainter;
import com.epam.ketcher.ui.painter.SingleMonoBondPainter;
import com.epam.ketcher.ui.painter.SnakeStereoBondPainter;
import com.epam.ketcher.ui.painter.TouchPainter;
import com.epam.ketcher.ui.painter.TriangleStereoBondPainter;
import com.epam.ketcher.ui.painter.TripleMonoBondPainter;
import com.epam.ketcher.ui.painter.ZebraStereoBondPainter;
import com.epam.ketcher.ui.view.Screen;

public class Renderer {
    public final static Integer ELEMENT_PAINTER_ELEMENT  = 100;
    public final static Integer R_PAINTER_ELEMENT = ELEMENT_PAINTER_ELEMENT * 2;
    /**
     * Derived from the element constant: 100 + 200 = 300, so it cannot clash with ARROW_ELEMENT
     * (400) or with any bond tag.
     */
    public final static Integer PLUS_ELEMENT = ELEMENT_PAINTER_ELEMENT +
            R_PAINTER_ELEMENT;
    public final static Integer ARROW_ELEMENT = 400;
    /**
     * Bond tags (1, 3, 4, 6, 10, 20, 30) and TOUCH_ELEMENT (0) share one key space with the
     * element tags, so every value must stay distinct, because a second put with the same key
     * would replace the earlier painter.
     */
    public final static Integer BOND_ZEBRA = 6;
    public final static Integer BOND_TRIANGLE = 1;
    public final static Integer BOND_INTERSECTED = 3;
    public final static Integer BOND_SNAKE = 4;
    public final static Integer BOND_MONO = 10;
    public final static Integer BOND_DOUBLE = 20;
    public final static Integer BOUND_TRIPLE = 30;
    public final static Integer TOUCH_ELEMENT = 0;

    /**
     * Keyed by primitive int; the Integer constants are auto-unboxed on put and get.
     */
    private SparseArray<IPainter> paintersMap = new SparseArray<>();


    public Renderer() {
        paintersMap.put(ELEMENT_PAINTER_ELEMENT, new ElementPainter<>());
        paintersMap.put(R_PAINTER_ELEMENT, new RGroupPainter<>());
        paintersMap.put(ARROW_ELEMENT, new ArrowPainter<>());
        paintersMap.put(PLUS_ELEMENT, new PlusPainter<>());
        paintersMap.put(BOND_MONO, new SingleMonoBondPainter());
        paintersMap.put(BOND_DOUBLE, new DoubleMonoBondPainter<>());
        paintersMap.put(BOUND_TRIPLE, new TripleMonoBondPainter());
        paintersMap.put(BOND_SNAKE, new SnakeStereoBondPainter<>());
        paintersMap.put(BOND_INTERSECTED, new IntersectionStereoBondPainter<>());
        paintersMap.put(BOND_TRIANGLE, new TriangleStereoBondPainter<>());
        paintersMap.put(BOND_ZEBRA, new ZebraStereoBondPainter<>());
        paintersMap.put(TOUCH_ELEMENT, new TouchPainter<>());
    }


    public void render(Canvas canvas, Screen screen, IFigure figure) {
        // SparseArray.get returns null for a tag with no registered painter, so such figures are
        // skipped and nothing is drawn.
        IPainter painter = paintersMap.get(figure.getPainterTag());
        if (painter != null) {
            painter.draw(canvas, screen, figure);
        }
    }
}
