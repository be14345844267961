package com.garmera.engine.util;

import java.util.Arrays;
import java.util.function.Predicate;

/**
 * A named, thread-safe registry of boolean predicates; an owner consults every registered predicate
 * through {@link #anyMatch} when deciding.
 *
 * <p>Registration builds a fresh array (copy-on-write) and publishes it under the monitor, so a
 * reader always sees a complete snapshot; the reader {@link #anyMatch} takes no lock.
 *
 * @param <T> the value the predicates inspect
 */
public final class PredicateRegistry<T> {

    /** A named predicate: {@code name} is for diagnostics, {@code predicate} is the test consulted. */
    public record Entry<T>(String name, Predicate<T> predicate) {}

    /**
     * The unchecked cast is needed because generic arrays cannot be created directly. The field is
     * volatile so a newly published array is visible to lock-free readers.
     */
    @SuppressWarnings("unchecked")
    private volatile Entry<T>[] entries = new Entry[0];

    /** Register a named predicate. A no-op for a null predicate or a blank/null name. */
    public synchronized void register(String name, Predicate<T> predicate) {
        if (predicate == null || name == null || name.isBlank()) {
            return;
        }
        Entry<T>[] cur = entries;
        // A new array is built instead of writing into the current one, because readers may still
        // be iterating it. Duplicate names are accepted.
        Entry<T>[] next = Arrays.copyOf(cur, cur.length + 1);
        next[cur.length] = new Entry<>(name, predicate);
        entries = next;
    }

    /**
     * True if ANY registered predicate {@linkplain Predicate#test matches} {@code value}. An empty
     * registry matches nothing.
     */
    public boolean anyMatch(T value) {
        // The field is read once, so the loop sees a single snapshot and ignores registrations
        // made during it.
        Entry<T>[] e = entries;
        for (int i = 0; i < e.length; i++) {
            // Entries are tested in registration order, and testing stops at the first match.
            if (e[i].predicate().test(value)) {
                return true;
            }
        }
        return false;
    }

    /** Number of registered predicates. */
    public int count() {
        return entries.length;
    }

    /** Registered predicate names (for diagnostics). */
    public String[] names() {
        Entry<T>[] e = entries;
        String[] out = new String[e.length];
        for (int i = 0; i < e.length; i++) {
            out[i] = e[i].name();
        }
        return out;
    }
}
