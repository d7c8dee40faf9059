// Replacement for the native library com.wc.mycode.JniUtils (RSA, request token and data crypto
// done in C in the original). Real crypto in plain JDK code, so the app under Robolectric and the
// backend replacement (stubs/server, test scope) share it; the key pair is StubKeys.
//
// Scheme (the server produces and checks the same):
// - encryptByRSAPublicKey(ctx, plain): RSA/ECB/PKCS1Padding with the public key (at most 245 bytes).
// - decodeByRSAPrivateKey(ctx, cipher): RSA/ECB/PKCS1Padding decryption with the private key.
//   Host file: domain = Base64(encryptByRSAPublicKey(url bytes)); the app decodes it with this.
// - encryptData(ctx, random, data): AES-128/CTR/NoPadding; d = SHA-256(random), key = d[0..16),
//   IV = d[16..32). CTR is its own inverse, so the same call encrypts (server) and decrypts (app):
//   the server sends random (any bytes, e.g. 16) and data as Base64.
// - encryptToken(ctx, baseToken, utc, random, url): "utc.random.sig", sig = Base64 (no wrap) of
//   HMAC-SHA256 keyed by baseToken over "utc\nrandom\nurl". The server splits the header value at
//   '.', calls encryptToken with the first two parts and compares.
// The Context parameter is not used (null is accepted, for the server).
package com.wc.mycode

import android.content.Context
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object JniUtils {
    private fun der(pem: String): ByteArray =
        Base64.getMimeDecoder().decode(pem.lines().filter { it.isNotBlank() && !it.startsWith("-----") }.joinToString(""))

    private val publicKey by lazy {
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(der(StubKeys.PUBLIC_KEY_PEM)))
    }
    private val privateKey by lazy {
        KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(der(StubKeys.PRIVATE_KEY_PEM)))
    }

    @JvmStatic
    fun encryptByRSAPublicKey(context: Context?, data: ByteArray): ByteArray =
        Cipher.getInstance("RSA/ECB/PKCS1Padding").run {
            init(Cipher.ENCRYPT_MODE, publicKey)
            doFinal(data)
        }

    @JvmStatic
    fun decodeByRSAPrivateKey(context: Context?, data: ByteArray): ByteArray =
        Cipher.getInstance("RSA/ECB/PKCS1Padding").run {
            init(Cipher.DECRYPT_MODE, privateKey)
            doFinal(data)
        }

    @JvmStatic
    fun encryptData(context: Context?, random: ByteArray, data: ByteArray): ByteArray {
        val d = MessageDigest.getInstance("SHA-256").digest(random)
        return Cipher.getInstance("AES/CTR/NoPadding").run {
            init(Cipher.ENCRYPT_MODE, SecretKeySpec(d.copyOfRange(0, 16), "AES"), IvParameterSpec(d.copyOfRange(16, 32)))
            doFinal(data)
        }
    }

    @JvmStatic
    fun encryptToken(context: Context?, baseToken: ByteArray, utc: String, random: String, url: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        // An empty base token (none stored yet) still signs, with a one-byte zero key.
        mac.init(SecretKeySpec(if (baseToken.isEmpty()) ByteArray(1) else baseToken, "HmacSHA256"))
        val sig = mac.doFinal("$utc\n$random\n$url".toByteArray(Charsets.UTF_8))
        return "$utc.$random." + Base64.getEncoder().encodeToString(sig)
    }
}
