package com.epam.ketcher.ui.figure;

/**
 * A charge or valence text drawn above an atom label, with its offset from the label origin.
 */
public class TopValue {
    private final CharSequence text;
    private final float x;
    private final float y;

    public TopValue(CharSequence text, float x, float y) {
        this.text = text;
        this.x = x;
        this.y = y;
    }

    public CharSequence getText() {
        return text;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
