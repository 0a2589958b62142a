/*
 * Adds a second public, mutable field _2 to the one-field tuple and passes _1 up to its
 * constructor.
 */
package com.belvovia.soundtouch.utils.stopwatch;

public class TwoTuple<T,K> extends Tuple<T> {
    public K _2;

    public TwoTuple(T _1, K _2) {
        super(_1);
        this._2 = _2;
    }

}
