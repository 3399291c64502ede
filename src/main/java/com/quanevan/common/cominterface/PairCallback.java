package com.quanevan.common.cominterface;

/** A two-value callback. */
public interface PairCallback<A, B> {
    /**
     * Both values arrive in one call, each with its own type.
     */
    void onFinish(A first, B second);
}
