/*
 * Builds a text fingerprint of the installed app's signing certificates. Each signature is SHA-1
 * hashed, Base64 encoded and joined to the others with colons. An empty string comes back when the
 * package or the algorithm can't be found.
 */
package app.util

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object AppSignature {
    @JvmStatic
    fun getAppSignatureHash(context: Context): String {
        try {
            val pm = context.packageManager
            val packageName = context.packageName
            val packageInfo =
                pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            val signatures = packageInfo.signatures
            val sb = StringBuilder()
            val hash = MessageDigest.getInstance("SHA1")
            for (signature in signatures.orEmpty()) {
                // digest() resets the shared MessageDigest, so each signature gets its own hash
                // rather than a running hash over all of them.
                hash.update(signature.toByteArray())
                val resHash = Base64.encodeToString(hash.digest(), Base64.DEFAULT)
                sb.append(resHash)
                sb.append(":")
            }

            if (sb.isNotEmpty()) {
                // Drops the colon left after the last entry; with no signatures the builder stays
                // empty.
                sb.setLength(sb.length - 1)
            }
            return sb.toString()
        } catch (ignored: PackageManager.NameNotFoundException) {
            return ""
        } catch (ignored: NoSuchAlgorithmException) {
            return ""
        }
    }
}
