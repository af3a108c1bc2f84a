package com.cyrarix.sdk.dictionary.asset;

/**
 * Keeps the loader. Constructing the holder loads nothing.
 */
public final class DictionaryHolder {
    public final DictionaryLoader loader;

    public DictionaryHolder(DictionaryLoader loader) {
        this.loader = loader;
    }
}
