// Stand-in for DataFixerUpper's MapCodec: here it only holds the factory a block codec builds from.
package com.mojang.serialization;

import java.util.function.Supplier;

public final class MapCodec<A> {
    private final Supplier<A> factory;

    public MapCodec(Supplier<A> factory) {
        this.factory = factory;
    }

    public A create() {
        return factory.get();
    }
}
