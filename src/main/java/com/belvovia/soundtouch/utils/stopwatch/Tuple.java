/*
 * Holds one value in the public, mutable field _1; the two-field and three-field tuples build on
 * it.
 */
package com.belvovia.soundtouch.utils.stopwatch;

public class Tuple<T> {
    public T _1;
    public Tuple(T _1) {
        this._1 = _1;
    }
}
