/*
 * Checks one dictionary asset end to end. AssetDictionaryLoader must return exactly the bytes of
 * Dictionary.zst, and AppSessionInfo must report their MD5 as the dictionary hash.
 * DictionaryHolder must compress a sample HTTP monitor event to fewer bytes than plain deflate and
 * restore it exactly.
 */
package com.cyrarix.sdk.dictionary.asset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

import app.AndroidAppInfoProvider;
import blob.DeflateCompressor;
import device.DeviceInfo;
import network.AppSessionInfo;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void dictionaryAssetLoadsHashesAndCompresses() throws Exception {
        // The relative path resolves against the working directory, so the test must run from the
        // module directory.
        byte[] asset = Files.readAllBytes(Paths.get("src/main/assets/Dictionary.zst"));
        assertArrayEquals(asset, new AssetDictionaryLoader(application).loadDictionary());
        // A BigInteger with signum 1 formatted with %032x turns the 16 digest bytes into 32
        // lowercase hex digits, keeping leading zeros.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(asset)));
        assertEquals(md5, new AppSessionInfo(application, new AndroidAppInfoProvider(application),
                new DeviceInfo(application)).getDictionaryHash());

        byte[] event = ("{\"monitor\":\"http\",\"event\":\"http-response\",\"time\":1,\"data\":{\"tracker\":\"okhttp3\","
                + "\"response\":{\"tookMs\":3,\"code\":200}}}").getBytes(StandardCharsets.UTF_8);
        DictionaryHolder holder = new DictionaryHolder(new AssetDictionaryLoader(application));
        byte[] compressed = holder.compress(event);
        // The dictionary output must be strictly shorter than DeflateCompressor's output for the
        // same bytes.
        assertTrue(compressed.length < new DeflateCompressor().compress(event).length);
        // Decompression is given the original length, 172 bytes here, together with the compressed
        // data.
        assertArrayEquals(event, holder.decompress(compressed, event.length));
    }
}
