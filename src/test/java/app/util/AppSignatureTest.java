/*
 * Checks that the app signature hash is the Base64 SHA-1 of each signing certificate taken on its
 * own, with the parts joined by colons, and that it is empty when the package lists no signatures.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class AppSignatureTest {
    @Test
    public void hashesEachSigningCertificateOnItsOwnJoinedWithColons() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Editing the shadow package manager's own PackageInfo makes the later lookup by the code
        // under test see these signatures.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[]{new Signature("0a0b"), new Signature("0c")};

        // The hex signatures "0a0b" and "0c" are the bytes {10, 11} and {12}. Base64.DEFAULT ends
        // each part with a newline, so the colon comes after it.
        String expected = Base64.encodeToString(MessageDigest.getInstance("SHA1").digest(new byte[]{10, 11}), Base64.DEFAULT)
                + ":" + Base64.encodeToString(MessageDigest.getInstance("SHA1").digest(new byte[]{12}), Base64.DEFAULT);
        assertEquals(expected, AppSignature.getAppSignatureHash(context));

        // With no signatures the result is an empty string, not an exception.
        info.signatures = null;
        assertEquals("", AppSignature.getAppSignatureHash(context));
    }
}
