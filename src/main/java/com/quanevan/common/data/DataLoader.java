package com.quanevan.common.data;

/**
 * Loads a list's data; book list screens keep the one their subclass sets.
 */
public interface DataLoader {
}
