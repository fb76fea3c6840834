/*
 * Contract for things placed on a Screen: a position, selected and intersect flags, hit tests at a
 * touch point with or without a radius, an intersection test with another figure, and an integer
 * painter tag.
 */
package com.epam.ketcher.ui.figure;

import com.epam.ketcher.ui.view.Screen;

public interface IFigure {
    enum Types {
        BOND_FIGURE,
    }

    void move(Screen screen, float x, float y);

    float getX();

    void setX(float x);

    float getY();

    void setY(float y);

    boolean isSelected();

    void setSelected(boolean selected);

    void setIntersect(boolean intersect);

    boolean isIntersect();

    boolean isTouching(Screen screen, float xTouch, float yTouch, int touchRadius);

    boolean isTouching(Screen screen, float x, float y);

    boolean isIntersection(IFigure figure);

    Integer getPainterTag();
}
