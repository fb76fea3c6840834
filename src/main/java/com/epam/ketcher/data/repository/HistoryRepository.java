/*
 * Undo/redo history contract; undo and redo return a centering flag.
 */
package com.epam.ketcher.data.repository;

import com.epam.ketcher.data.model.command.Command;

interface HistoryRepository {
  void clearBackStack();
  boolean undo();
  boolean redo();
  void addToUndoStack(Command command);
}
