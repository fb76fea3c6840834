/*
 * Keeps undo and redo history as two deques of commands, with the newest at the tail. undo moves
 * the newest command from the undo deque to the redo deque and reverts it; redo does the reverse.
 * Both return whether that command asks for centering, and return false when nothing moved.
 * Recording a new command empties the redo deque.
 */
package com.epam.ketcher.data.repository;

import com.epam.ketcher.data.model.command.Command;

import java.util.ArrayDeque;

public class HistoryManager implements HistoryRepository {

  private static HistoryManager instance;
  /**
   * Undo history holds at most this many commands. Adding one at capacity drops the oldest from
   * the head first.
   */
  private static final int BACKSTACK_SIZE = 32;
  private int oldUndoStackSize = 0;
  private int oldRedoStackSize = 0;
  private ArrayDeque<Command> undoStack = new ArrayDeque<>();
  private ArrayDeque<Command> redoStack = new ArrayDeque<>();

  public static synchronized HistoryManager get() {
    if (instance == null) instance = new HistoryManager();
    return instance;
  }

  @Override
  public void clearBackStack() {
    undoStack.clear();
    redoStack.clear();
  }

  @Override
  public boolean undo() {
    boolean needCentering = false;
    if (!undoStack.isEmpty()) {
      Command poll = undoStack.pollLast();
      redoStack.add(poll);
      poll.undo();
      needCentering = poll.needCentering();
    }
    return needCentering;
  }

  @Override
  public boolean redo() {
    boolean needCentering = false;
    if (!redoStack.isEmpty()) {
      Command poll = redoStack.pollLast();
      undoStack.add(poll);
      poll.redo();
      needCentering = poll.needCentering();
    }
    return needCentering;
  }

  @Override
  public void addToUndoStack(Command command) {
    // Null or empty commands are ignored and leave the redo deque untouched.
    if (command != null && !command.isEmpty()) {
      if (undoStack.size() == BACKSTACK_SIZE) {
        undoStack.pollFirst();
      }
      redoStack.clear();
      undoStack.add(command);
    }
  }

  public int getUndoStackSize() {
    return undoStack.size();
  }

  public int getRedoStackSize() {
    return redoStack.size();
  }

  /**
   * Records both current sizes; the values stay until the next call and are read back through the
   * getters below.
   */
  public void saveStackSize() {
    oldRedoStackSize = redoStack.size();
    oldUndoStackSize = undoStack.size();
  }

  public int getOldRedoStackSize() {
    return oldRedoStackSize;
  }

  public int getOldUndoStackSize() {
    return oldUndoStackSize;
  }
}
