/*
 * Static factory methods that return new raw-typed JDK and Android collections, so callers never
 * name the concrete classes. The private constructor blocks instantiation. Each call returns a new
 * instance. Methods that take a Collection or array copy its elements into the new list, and a
 * null argument throws NullPointerException.
 */
package com.baidu.input_bbk.util;

import android.util.SparseArray;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CollectionsFactory {

    private CollectionsFactory() {
    }

    public static ArrayList newArrayListFrom(Collection c) {
        return new ArrayList(c);
    }

    public static CopyOnWriteArrayList newCopyOnWriteArrayList(Collection c) {
        return new CopyOnWriteArrayList(c);
    }

    public static CopyOnWriteArrayList newCopyOnWriteArrayListFromArray(Object[] arr) {
        return new CopyOnWriteArrayList(arr);
    }

    /**
     * A negative capacity makes ArrayList throw IllegalArgumentException.
     */
    public static ArrayList newArrayListWithCapacity(int i) {
        return new ArrayList(i);
    }

    public static ArrayList newArrayList() {
        return new ArrayList();
    }

    public static HashMap newHashMap() {
        return new HashMap();
    }

    public static HashSet newHashSet() {
        return new HashSet();
    }

    /**
     * Entries disappear once their keys are otherwise unreachable.
     */
    public static WeakHashMap newWeakHashMap() {
        return new WeakHashMap();
    }

    public static TreeMap newTreeMap() {
        return new TreeMap();
    }

    /**
     * Backed by a TreeMap, so keys come back sorted and must be mutually comparable. Iteration
     * still needs an external lock on the returned map.
     */
    public static Map newSynchronizedMap() {
        return Collections.synchronizedMap(newTreeMap());
    }

    public static ConcurrentHashMap newConcurrentHashMap() {
        return new ConcurrentHashMap();
    }

    public static TreeSet newTreeSet() {
        return new TreeSet();
    }

    public static LinkedList newLinkedList() {
        return new LinkedList();
    }

    /**
     * Each write copies the backing array, so iteration never throws
     * ConcurrentModificationException.
     */
    public static CopyOnWriteArrayList newEmptyCopyOnWriteArrayList() {
        return new CopyOnWriteArrayList();
    }

    public static ArrayDeque newArrayDeque() {
        return new ArrayDeque();
    }

    public static SparseArray newSparseArray() {
        return new SparseArray();
    }
}
