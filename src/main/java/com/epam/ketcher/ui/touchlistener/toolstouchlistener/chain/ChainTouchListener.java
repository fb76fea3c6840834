/*
 * Routes touch events for the chain tool to a ChainMaker chosen on each press, then redraws the
 * view. A press on an existing atom grows the chain from that atom, and a press elsewhere starts
 * from empty space; both use a single-bond builder. Until the first press, a logging no-op maker
 * receives the calls.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.chain;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.BaseTouchListener;
import com.epam.ketcher.ui.view.Screen;

public class ChainTouchListener extends BaseTouchListener {

    private ChainMaker chainMaker;

    public ChainTouchListener(Context context) {
        super(context);
        chainMaker = new FakeChainMaker();
    }

    @Override
    public boolean onTouch(View view, Screen screen, MotionEvent motionEvent, float x, float y) {
        chooseAndPerformAction(view, screen, motionEvent, x, y);
        // Redraw after every event so the live chain and its highlights show.
        view.invalidate();
        return super.onTouch(view, screen, motionEvent, x, y);
    }

    private void chooseAndPerformAction(View view, Screen screen, MotionEvent motionEvent, float x, float y) {
        ElementFigure baseElement = null;
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN :
                baseElement = checkTouch((Screen)view, x , y, null, ElementFigure.class);
                if(baseElement == null){
                    chainMaker = new EmptySpaceChainMaker(new ChemBondBuilder(1));
                }else{
                    chainMaker = new MergePainterChainMaker(new ChemBondBuilder(1), baseElement);
                }
                chainMaker.down(screen, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                chainMaker.move(screen, x, y);
                break;
            // A cancelled gesture goes to up just like a lift, so its chain is committed rather
            // than discarded.
            case MotionEvent.ACTION_CANCEL:
                chainMaker.up(screen, x, y);
                break;
            case MotionEvent.ACTION_UP:
                chainMaker.up(screen, x, y);
                break;
        }
    }

    @Override
    public void resolveConflict() {
        if(chainMaker != null) chainMaker.resolveConflict();
    }

}
