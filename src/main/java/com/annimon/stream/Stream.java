/*
 * Wraps an Iterable and answers whether any item satisfies a predicate. It keeps the Iterable
 * rather than an iterator, so one Stream can run anyMatch repeatedly, each time from the first
 * item.
 */
package com.annimon.stream;

/**
 * The app's own small stream over a list, beside its own {@link Objects} (the annimon stream
 * library is not on the class path: its Objects would clash with the app's). Only what the room
 * screen calls; plain iteration, so it runs on every API level the app supports.
 */
public final class Stream<T> {

    private final Iterable<? extends T> items;

    private Stream(Iterable<? extends T> items) {
        this.items = items;
    }

    public static <T> Stream<T> of(Iterable<? extends T> items) {
        return new Stream<>(items);
    }

    /** True when at least one item satisfies the predicate; stops at the first that does. */
    public boolean anyMatch(Predicate<? super T> predicate) {
        // An empty iterable gives false; a null one throws NullPointerException in the for-each.
        for (T item : items) {
            if (predicate.test(item)) return true;
        }
        return false;
    }

    public interface Predicate<T> {
        boolean test(T value);
    }
}
