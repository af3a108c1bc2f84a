package com.cyrarix.sdk.dictionary.asset;

/**
 * Source of the compression dictionary.
 */
public interface DictionaryLoader {
    byte[] loadDictionary();
}
