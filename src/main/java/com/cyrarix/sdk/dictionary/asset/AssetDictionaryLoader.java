/*
 * Reads the bundled asset "Dictionary.zst" fully into a new byte array on each call and turns any
 * IOException from opening, reading or closing into a LoadException.
 */
package com.cyrarix.sdk.dictionary.asset;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import okio.Okio;

public class AssetDictionaryLoader implements DictionaryLoader {
    public final Context context;

    public AssetDictionaryLoader(Context context) {
        this.context = context;
    }

    @Override
    public byte[] loadDictionary() {
        try {
            InputStream is = null;
            try {
                is = context.getAssets().open("Dictionary.zst");
                // Read to the end of the stream, as available() and a single read may cover less.
                return Okio.buffer(Okio.source(is)).readByteArray();
            } finally {
                // The stream is null when open itself failed, so there is nothing to close.
                if (is != null) {
                    is.close();
                }
            }
        } catch (IOException e) {
            throw new LoadException(e);
        }
    }
}
