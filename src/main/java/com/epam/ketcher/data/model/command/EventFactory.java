/*
 * Maps a figure's runtime type to the package-private SketchEvent for a create, update, move or
 * remove action. Unmatched types are handled differently per method: getCreateEvent returns null,
 * while the other three throw NoSuchElementException. Some events change the model as soon as they
 * are built: UpdateBond swaps figures in DataManager, and RemoveBond calls removeBond on its ends.
 */
package com.epam.ketcher.data.model.command;

import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.figure.reaction.ReactionFigure;

import java.util.NoSuchElementException;

public class EventFactory {

    public static SketchEvent getCreateEvent(IFigure figure) {
        if (figure instanceof BondFigure) {
            return new CreateBond((BondFigure) figure);
        } else if (figure instanceof ElementFigure) {
            return new CreateElement((ElementFigure) figure);
        }else if (figure instanceof ReactionFigure) {
            return new CreateReactionFigure((ReactionFigure) figure);
        } else {
            // Null is silently skipped by Command.addEvent.
            return null;
        }
    }

    public static SketchEvent getUpdateEvent(IFigure before, IFigure after) {
        // Both figures must be bonds or both elements. Mixed pairs and reaction figures reach the
        // throw below.
        if (before instanceof BondFigure && after instanceof BondFigure) {
            // Building an UpdateBond immediately removes before from DataManager and adds after.
            return new UpdateBond((BondFigure) before, (BondFigure) after);
        } else if (before instanceof ElementFigure && after instanceof ElementFigure) {
            return new UpdateElement((ElementFigure) before, (ElementFigure) after);
        } else {
            throw new NoSuchElementException();
        }
    }

    public static SketchEvent getMoveEvent(IFigure figure) {
        if (figure instanceof BondFigure) {
            // Bonds get no move event of their own, and Command.addEvent ignores the null.
            return null;

        } else if (figure instanceof ElementFigure) {
            return new MoveElement((ElementFigure) figure);

        } else if (figure instanceof ReactionFigure) {
            return new MoveReactionFigure((ReactionFigure) figure);
        } else {
            // Types other than bond, element and reaction figure reach this throw.
            throw new NoSuchElementException();
        }
    }

    public static SketchEvent getRemoveEvent(IFigure figure) {
        if (figure instanceof BondFigure) {
            // Building a RemoveBond immediately calls removeBond on both end figures.
            return new RemoveBond((BondFigure) figure);

        } else if (figure instanceof ElementFigure) {
            return new RemoveElement((ElementFigure) figure);

        } else if (figure instanceof ReactionFigure) {
            return new RemoveReactionFigure((ReactionFigure) figure);
        } else {
            throw new NoSuchElementException();
        }
    }

    public static SketchEvent getCenteringEvent() {
        // A fresh marker is returned on each call; Command.needCentering finds it by type.
        return new CenteringEvent();
    }
}
