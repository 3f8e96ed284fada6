// Stand-in for Forge's LazyOptional: a capability value that may be absent, resolved on first use.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

public final class LazyOptional<T> {
    private static final LazyOptional<?> EMPTY = new LazyOptional<>(null);
    private final NonNullSupplier<T> supplier;
    private T value;

    private LazyOptional(NonNullSupplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    public Optional<T> resolve() {
        if (supplier == null) {
            return Optional.empty();
        }
        // A null result is not stored here, so the value reads as absent and the supplier runs
        // again on the next call; Forge instead throws when a NonNullSupplier gives null.
        if (value == null) {
            value = supplier.get();
        }
        return Optional.ofNullable(value);
    }

    public boolean isPresent() {
        return resolve().isPresent();
    }

    public void ifPresent(Consumer<? super T> consumer) {
        resolve().ifPresent(consumer);
    }

    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        Optional<T> resolved = resolve();
        if (resolved.isEmpty()) {
            return empty();
        }
        U mapped = mapper.apply(resolved.get());
        return mapped == null ? empty() : of(() -> mapped);
    }

    public T orElse(T other) {
        return resolve().orElse(other);
    }
}
