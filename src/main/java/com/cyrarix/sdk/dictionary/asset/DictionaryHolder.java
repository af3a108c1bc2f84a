package com.cyrarix.sdk.dictionary.asset;

import com.cyrarix.sdk.core.protocol.PacketException;

import blob.DeflateCompressor;
import compression.Compressor;

/**
 * Keeps the loader. Constructing the holder loads nothing. As a compressor, flag 2, it deflates
 * with the dictionary as the preset dictionary, loaded on first use.
 */
public final class DictionaryHolder implements Compressor {
    public final DictionaryLoader loader;
    public byte[] dictionary;

    public DictionaryHolder(DictionaryLoader loader) {
        this.loader = loader;
    }

    public synchronized byte[] dictionary() {
        if (dictionary == null) {
            dictionary = loader.loadDictionary();
        }
        return dictionary;
    }

    @Override
    public byte[] compress(byte[] data) {
        return DeflateCompressor.deflate(data, dictionary());
    }

    @Override
    public byte flag() {
        return 2;
    }

    @Override
    public boolean supports(byte flag) {
        return flag == 2;
    }

    @Override
    public byte[] decompress(byte[] data, long originalLength) throws PacketException {
        return DeflateCompressor.inflate(data, originalLength, dictionary());
    }
}
