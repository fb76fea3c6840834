/*
 * Holds the integer sort keys returned by getSortKey. Create and remove events and the centering
 * marker use 0, element and bond updates use 1, and moves and all mapping events use 2. Command's
 * comparators order events by these values, with equal keys comparing as 0.
 */
package com.epam.ketcher.data.model.command;

/**
 * Sort keys of sketch events
 */
public class EventPriority {

    final static int CREATE_ELEMENT_PRIORITY = 0;
    final static int REMOVE_ELEMENT_PRIORITY = 0;
    final static int UPDATE_ELEMENT_PRIORITY = 1;

    final static int CREATE_BOND_PRIORITY = 0;
    final static int REMOVE_BOND_PRIORITY = 0;
    final static int UPDATE_BOND_PRIORITY = 1;

    final static int MOVE_ELEMENT_PRIORITY = 2;

    final static int CREATE_REACTION_FIGURE_PRIORITY = 0;
    final static int REMOVE_REACTION_FIGURE_PRIORITY = 0;
    static final int MOVE_REACTION_FIGURE_PRIORITY = 2;

    final static int ADD_MAPPING_PRIORITY = 2;
    final static int REMOVE_MAPPING_PRIORITY = 2;
    final static int UPDATE_MAPPING_PRIORITY = 2;

    static final int CENTERING_EVENT_PRIORITY = 0;

}
