/*
 * Figure for a bond between two element figures: it builds its ChemBond from a ChemBondBuilder and
 * keeps each endpoint's bond count in step by adding the bond's pipe count on attach and removing
 * it on detach. Its position is not stored but computed as the midpoint of the endpoints, and the
 * touch tests work from that point. bondFactory picks the class and painter tag from the builder's
 * stereo type or pipe count. setLeft records on which side of a collection centre the bond turns.
 */
package com.epam.ketcher.ui.figure.bond;

import com.epam.ketcher.data.model.domain.ChemBond;
import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.util.CollectionCenterFinder;
import com.epam.ketcher.util.Renderer;

public class BondFigure implements IFigure, Cloneable {
    private static final double BOND_ROTATE_ANGLE = 30;
    private static final int TOUCH_RADIUS = 40;

    protected ElementFigure from;
    protected ElementFigure to;
    private ChemBond chemBond;

    /**
     * Painter tag returned by getPainterTag, chosen by bondFactory.
     */
    private final int type;

    /**
     * True when setLeft(CollectionCenterFinder) found a negative cross product of the endpoint
     * vectors about the centre.
     */
    protected boolean left = false;

    private boolean smartFlag = false;

    private boolean selected = false;
    private boolean intersect = false;

    public BondFigure(ElementFigure from, ElementFigure to, ChemBondBuilder builder, int type) {
        this.from = from;
        this.to = to;
        this.chemBond = builder.buildBond();

        // Both endpoints count this bond's pipes from the start; setFrom and setTo undo and redo
        // this when an end is replaced.
        from.addBond(getChemBond().getPipeCount());
        to.addBond(getChemBond().getPipeCount());

        this.type = type;
    }

    public void setFrom(ElementFigure from) {
        // The old endpoint loses this bond's pipes before the new one gains them; passing null
        // only detaches the old end.
        if (this.from != null) {
            this.from.removeBond(getChemBond().getPipeCount());
        }

        this.from = from;

        if (from != null) {
            this.from.addBond(getChemBond().getPipeCount());
        }
    }

    public void setTo(ElementFigure to) {
        if (this.to != null) {
            this.to.removeBond(getChemBond().getPipeCount());
        }

        this.to = to;
        if (to != null) {
            this.to.addBond(getChemBond().getPipeCount());
        }
    }

    public ChemBond getChemBond() {
        return chemBond;
    }

    private void setChemBond(ChemBond chemBond) {
        this.chemBond = chemBond;
    }

    /**
     * @param x, y in screen system
     */
    @Override
    public boolean isTouching(Screen screen, float x, float y) {
        // The touch point is in screen coordinates, so the midpoint is shifted by the screen
        // offset. The test is strict: midpoint (50, 20) and touch (80, 60) are 50 apart, which is
        // not under 40.
        float pointX = getX() + screen.getDx();
        float pointY = getY() + screen.getDy();
        float distance = getDistance(pointX, pointY, x, y);
        return distance < TOUCH_RADIUS;
    }

    @Override
    public boolean isTouching(Screen screen, float x, float y, int touchRadius) {
        float pointX = getX() + screen.getDx();
        float pointY = getY() + screen.getDy();
        float distance = getDistance(pointX, pointY, x, y);
        return distance < touchRadius;
    }

    private float getDistance(float x1, float y1, float x2, float y2) {
        return (float)Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2  - y1, 2));
    }

    @Override
    public void setSelected(boolean b) {
        this.selected = b;
    }

    @Override
    public void setIntersect(boolean b) {
        this.intersect = b;
    }

    @Override
    public boolean isIntersect() {
        return intersect;
    }

    /**
     * Position is always the endpoints' midpoint, so move, setX and setY store nothing; moving the
     * endpoint figures moves the bond.
     */
    @Override
    public void move(Screen screen, float x, float y) {

    }

    @Override
    public float getX() {
        return (from.getX() + to.getX()) / 2;
    }

    @Override
    public float getY() {
        return (from.getY() + to.getY()) / 2;
    }

    @Override
    public void setX(float x) {

    }

    @Override
    public void setY(float y) {

    }

    @Override
    public boolean isIntersection(IFigure f) {
        return false;
    }

    @Override
    public Integer getPainterTag() {
        return type;
    }

    public ElementFigure getFrom() {
        return from;
    }

    public ElementFigure getTo() {
        return to;
    }

    @Override
    public BondFigure clone() throws CloneNotSupportedException {
        // The clone shares the from and to figures but gets its own ChemBond copy.
        BondFigure b = (BondFigure) super.clone();
        b.setChemBond(chemBond.clone());
        return b;
    }

    public static BondFigure bondFactory(ElementFigure from, ElementFigure to, ChemBondBuilder builder) {
        BondFigure bondFigure = null;
        // A positive stereo type wins over the pipe count, and each matched stereo type builds a
        // StereoBondFigure with its Renderer tag. Otherwise pipe counts 1 to 3 pick single, double
        // or triple, e.g. stereo 0 with 2 pipes gives BOND_DOUBLE; any other value ends in the
        // exception.
        if (builder.getStereoType() > 0) {
            switch (builder.getStereoType()) {

                case TriangleStereoBondFigure.STEREO_TYPE:
                    bondFigure =  new StereoBondFigure(from, to, builder, Renderer.BOND_TRIANGLE);
                    break;
                case IntersectionStereoBondFigure.STEREO_TYPE:
                    bondFigure = new StereoBondFigure(from, to, builder, Renderer.BOND_INTERSECTED);
                    break;
                case SnakeStereoBondFigure.STEREO_TYPE:
                    bondFigure = new StereoBondFigure(from, to, builder, Renderer.BOND_SNAKE);
                    break;
                case ZebraStereoBondFigure.STEREO_TYPE:
                    bondFigure = new StereoBondFigure(from, to, builder, Renderer.BOND_ZEBRA);
                    break;
            }
        } else {
            switch (builder.getPipeCount()) {
                case 1:
                    bondFigure = new BondFigure(from, to, builder, Renderer.BOND_MONO);
                    break;
                case 2:
                    bondFigure = new BondFigure(from, to, builder, Renderer.BOND_DOUBLE);
                    break;
                case 3:
                    bondFigure = new BondFigure(from, to, builder, Renderer.BOUND_TRIPLE);
                    break;
            }
        }

        if (bondFigure == null) {
            throw new IllegalArgumentException("BondFigure type does not support");
        } else {
            return bondFigure;
        }
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public boolean isSmartFlag() {
        return smartFlag;
    }

    public void setSmartFlag(boolean smartFlag) {
        this.smartFlag = smartFlag;
    }

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public void setLeft(CollectionCenterFinder centerFinder) {
        float newFromX = from.getX() - centerFinder.getX();
        float newFromY = from.getY() - centerFinder.getY();

        float newToX = to.getX() - centerFinder.getX();
        float newToY = to.getY() - centerFinder.getY();

        // Z part of the cross product of the endpoint vectors about the centre: centre (0, 0),
        // from (0, 1), to (1, 0) gives 0*0 - 1*1 = -1, so left is true. Zero, with the endpoints
        // in line with the centre, gives false.
        float vetor = newFromX * newToY - newFromY * newToX;
        if (vetor < 0) {
            this.left = true;
        } else {
            this.left = false;
        }
    }

    public int getLength() {
        // Euclidean endpoint distance truncated to int: (0, 0) to (3, 4) gives 5, while (0, 0) to
        // (1, 1) gives 1.
        return (int)Math.sqrt(Math.pow(to.getX() - from.getX(), 2) + Math.pow(to.getY() - from.getY(), 2));
    }

    public static double getBondRotateAngle() {
        return BOND_ROTATE_ANGLE;
    }

    public static int getTouchRadius() {
        return TOUCH_RADIUS;
    }
}
