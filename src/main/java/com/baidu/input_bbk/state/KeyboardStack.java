/*
 * Holds keyboard levels as {container, keyboard} int pairs in a LinkedList whose head is the top
 * and whose tail is the base. InputMethodStateManager pushes overlays, pops them, or clears the
 * list to set a new base. It reads the top, the base and the level below the top; any read out of
 * range returns {0, 0}.
 */
package com.baidu.input_bbk.state;

import java.util.LinkedList;

public class KeyboardStack {
    LinkedList stack;

    final InputMethodStateManager owner;

    public KeyboardStack(InputMethodStateManager owner, int initialContainer, int initialXml) {
        this.owner = owner;
        stack = new LinkedList();
        push(new int[]{initialContainer, initialXml});
    }

    public void clear() {
        stack.clear();
    }

    /**
     * A level equal to the current top in both fields is dropped, so repeating a switch never
     * stacks duplicates.
     */
    public void push(int[] level) {
        if (!stack.isEmpty()
                && (((int[]) stack.getFirst())[InputMethodStateManager.KEYBOARD_INDEX_ZERO_B]
                == level[InputMethodStateManager.KEYBOARD_INDEX_ZERO_B]
                && ((int[]) stack.getFirst())[InputMethodStateManager.KEYBOARD_INDEX_ONE_B]
                == level[InputMethodStateManager.KEYBOARD_INDEX_ONE_B])) {
            return;
        }

        stack.addFirst(level);
    }

    public int[] get(int i) {
        if (!(stack.size() > i && i >= 0)) {
            return new int[]{0, 0};
        }
        return (int[]) stack.get(i);
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public boolean pop() {
        if (!stack.isEmpty()) {
            stack.removeFirst();
            return true;
        }
        return false;
    }

    public void clearToBase() {
        while (!stack.isEmpty() && stack.size() > 1) {
            stack.removeFirst();
        }
    }

    public int[] getCurrent() {
        return !stack.isEmpty() ? (int[]) stack.getFirst() : new int[]{0, 0};
    }

    public int[] getBase() {
        return !stack.isEmpty() ? (int[]) stack.getLast() : new int[]{0, 0};
    }

    /**
     * With two or fewer entries, this is the base.
     */
    public int[] getPrevious() {
        return stack.size() > 2 ? (int[]) stack.get(1) : getBase();
    }

    public int size() {
        return stack.size();
    }
}
