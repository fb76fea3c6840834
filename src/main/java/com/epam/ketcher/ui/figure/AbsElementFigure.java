/*
 * Holds the model position, id and selection flags shared by point figures and answers hit tests
 * on them. Touch tests add the screen offset to the model point before measuring, overlap tests
 * compare two model points directly, and getVisiblePoint also applies the zoom about the view
 * centre.
 */
package com.epam.ketcher.ui.figure;

import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.view.Screen;

/**
 * Base of the figures that stand at one point: atoms, R-groups and reaction arrows and pluses.
 * x and y are model coordinates; the screen position adds the screen offset.
 */
public abstract class AbsElementFigure implements IFigure, Cloneable {
    /**
     * Two element figures closer than this overlap and are merged.
     */
    private static final int INTERSECTION_RADIUS = 20;

    protected float x;
    protected float y;
    /**
     * Each instance takes the next number from DataManager's sequence when it is built; a clone
     * copies it, so the clone needs setId to differ.
     */
    protected int id = DataManager.get().seq();
    protected boolean selected;
    protected boolean intercepted;
    protected boolean selectedTrack;
    protected float selectorRadius;

    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void move(Screen screen, float x, float y) {
        // Moves by a delta in model units rather than to a position; the screen is not used.
        this.x += x;
        this.y += y;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public void setX(float x) {
        this.x = x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public void setY(float y) {
        this.y = y;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void setIntersect(boolean intersect) {
        this.intercepted = intersect;
    }

    @Override
    public boolean isIntersect() {
        return intercepted;
    }

    @Override
    public boolean isTouching(Screen screen, float xTouch, float yTouch, int touchRadius) {
        // E.g. x 100 with offset dx 20 sits at screen x 120; with y matching, a touch 5 px away
        // and radius 10 counts, while one 10 px away does not.
        return distance(x + screen.getDx(), y + screen.getDy(), xTouch, yTouch) < touchRadius;
    }

    @Override
    public boolean isTouching(Screen screen, float x, float y) {
        return isTouching(screen, x, y, BondFigure.getTouchRadius());
    }

    @Override
    public boolean isIntersection(IFigure figure) {
        // Only other element figures can overlap; figures exactly 20 apart do not overlap.
        return figure instanceof AbsElementFigure && figure != this
                && distance(x, y, figure.getX(), figure.getY()) < INTERSECTION_RADIUS;
    }

    public boolean isSelectedTrack() {
        return selectedTrack;
    }

    public void setSelectedTrack(boolean selectedTrack) {
        this.selectedTrack = selectedTrack;
    }

    public float getSelectorRadius() {
        return selectorRadius;
    }

    public void setSelectorRadius(float selectorRadius) {
        this.selectorRadius = selectorRadius;
    }

    /**
     * The figure's pixel in the view, with the zoom about the view centre applied, or null when it
     * lies outside the view.
     */
    public ScreenPoint getVisiblePoint(Screen screen) {
        float scale = screen.getScaler().getScaleFactor();
        // Zooms about the view centre: with scale 2, centre 500 and x plus dx at 600, px is (600 -
        // 500) * 2 + 500 = 700.
        int px = (int) ((x + screen.getDx() - screen.getCenterX()) * scale + screen.getCenterX());
        int py = (int) ((y + screen.getDy() - screen.getCenterY()) * scale + screen.getCenterY());
        // Pixels left of or above the view, or at or past its width or height, count as outside.
        if (px < 0 || py < 0 || px >= (int) screen.getScreenWidth() || py >= (int) screen.getScreenHeight()) {
            return null;
        }
        return new ScreenPoint(px, py);
    }

    @Override
    public AbsElementFigure clone() throws CloneNotSupportedException {
        // Object.clone copies the fields shallowly, the id included.
        return (AbsElementFigure) super.clone();
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static class ScreenPoint {
        private final int x;
        private final int y;

        ScreenPoint(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }
}
