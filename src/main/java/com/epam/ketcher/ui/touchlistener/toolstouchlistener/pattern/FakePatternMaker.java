/*
 * Answers every PatternMaker callback with only an error-level log line naming the class and the
 * method, so the pattern, the down flag and DataManager stay untouched.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.pattern;

import android.util.Log;

import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.pattern.PatternCreator;

/**
 * Placeholder pattern maker that only logs the calls it receives.
 */
class FakePatternMaker extends PatternMaker {
    FakePatternMaker(PatternCreator builder) {
        super(builder);
    }

    @Override
    public void down(IFigure baseElement, float x, float y) {
        Log.e(this.getClass().getSimpleName(), "Method down is called");
    }

    @Override
    public void up(float x, float y) {
        Log.e(this.getClass().getSimpleName(), "Method up is called");
    }

    @Override
    public boolean cancel() {
        Log.e(this.getClass().getSimpleName(), "Method cancel is called");
        // Reports that nothing was cancelled, since this class's down never sets the flag.
        return false;
    }

    @Override
    public void move(float x, float y) {
        Log.e(this.getClass().getSimpleName(), "Method move is called");
    }
}
