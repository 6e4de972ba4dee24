package com.norvarel.cydarex.utils.tuple;

/**
 * Four values kept together.
 */
public class Tuple4<A, B, C, D> {
    /**
     * The fields are final, but the objects they refer to are shared, and any of them may be null.
     */
    public final A first;
    public final B second;
    public final C third;
    public final D fourth;

    public Tuple4(A first, B second, C third, D fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
