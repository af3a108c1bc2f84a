package com.cyrarix.sdk.dictionary.asset;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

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
                // The array is sized from available(), and the method returns after a single read
                // call.
                byte[] dictionary = new byte[is.available()];
                is.read(dictionary);

                return dictionary;
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        } catch (IOException e) {
            // IO failures, including a missing asset, surface as LoadException.
            throw new LoadException(e);
        }
    }
}
