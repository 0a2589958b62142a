/*
 * Extends the two-field tuple with a third public, mutable field _3, which the constructor sets.
 */
package com.belvovia.soundtouch.utils.stopwatch;

public class ThreeTuple<A,B,C> extends TwoTuple<A,B> {
    public C _3;
    public ThreeTuple(A a, B b, C c) {
        super(a, b);
        this._3 = c;
    }
}
