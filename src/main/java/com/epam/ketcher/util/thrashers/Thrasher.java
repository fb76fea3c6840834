package com.epam.ketcher.util.thrashers;

import com.epam.ketcher.data.repository.DataManager;

/**
 * common interface of classes that perform deleting figure (bond, element, reaction)
 */
public interface Thrasher {
    /**
     * Removes the figure from dm and records the removal.
     */
    void delete(DataManager dm);
}
