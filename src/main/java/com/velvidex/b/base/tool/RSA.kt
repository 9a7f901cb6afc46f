/*
 * RSA helpers that work on Base64 text: encryption and decryption with PKCS#1 v1.5 padding,
 * SHA256withRSA signing and verification, key-pair generation, and parsing of Base64 X.509 and
 * PKCS#8 key strings. The one-argument encrypt only chooses a public key and then delegates to
 * encrypt(plainText, publicKey). The one-argument decrypt parses PRIVATE_KEY through
 * string2PrivateKey and delegates the same way. All Base64 output uses NO_WRAP, so results contain
 * no line breaks.
 */
package com.velvidex.b.base.tool

import android.util.Base64
import com.velvidex.base.business.base.BaseApp
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA非对称密钥加密
 */
object RSA {
    /**
     * With PKCS#1 padding a k-byte modulus accepts at most k−11 bytes of input; for a 2048-bit key
     * that is 256−11=245 bytes. Longer UTF-8 input makes doFinal throw instead of splitting into
     * blocks.
     */
    private const val KEY_ALGORITHM = "RSA/ECB/PKCS1Padding"

    private const val PUBLIC_KEY =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQM1/XC2L9NNxi6IlvMUjF6zUf2Xb6z8CKYnyg4rp45rDyOtFSPfrCWbLwZlFUjw9U7aMeZUqhC+/ug6uHeV+0ztsG2xfOzD5HvQFFUCe2+Jxugv1yHIWan8sabhTYFqV5NTTrop0f2UB69S+Frp2X/YZtGYb47Xjh9yW7u7y6kwIDAQAB"
    private const val PRIVATE_KEY = "heiehie"
    private const val PUBLIC_KEY2 =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC1SPd+x7W+vxiLLSsK7SEpQ6btwKEgVOlMi+XzaqDlRwXf5VyPMD7l3Tub1CvE/y7/VlAtN6rntSQZtW+8jqyxT6eqCiUXmd7Q0AdBAw2UR9ACjuIN+0Ozt0IUSOCJ3a/Hk1hDPF+xmUhQaL5sqxnec1SqTeF4AI0iiqsepK9IZQIDAQAB"

    fun encrypt(data: String, useLongKey: Boolean = false): String {
        // Key choice: useLongKey always selects PUBLIC_KEY2. Otherwise the "g5_public_key" value
        // from the app shell config is used when that key exists, and PUBLIC_KEY when it does not.
        return if (BaseApp.appInfo.appShellConfig.has("g5_public_key")) {
            encrypt(
                data, string2PublicKey(
                    if (useLongKey)
                        PUBLIC_KEY2
                    else
                        BaseApp.appInfo.appShellConfig.optString("g5_public_key", PUBLIC_KEY)
                )
            )
        } else {
            encrypt(
                data, string2PublicKey(
                    if (useLongKey)
                        PUBLIC_KEY2
                    else
                        PUBLIC_KEY
                )
            )
        }
    }

    fun decrypt(cipherText: String?): String {
        return decrypt(cipherText, string2PrivateKey(PRIVATE_KEY))
    }

    fun encrypt(plainText: String, publicKey: PublicKey?): String {
        val cipher = Cipher.getInstance(KEY_ALGORITHM)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        // PKCS#1 v1.5 encryption padding is random, so encrypting the same text twice gives
        // different ciphertexts. Compare decrypted values, not cipher strings.
        val encryptedBytes = cipher.doFinal(plainText.toByteArray(StandardCharsets.UTF_8))
        return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
    }

    /**
     * Encrypts raw bytes with a Base64 X.509 public key and returns the raw cipher bytes (JS
     * rsaService encodes them itself).
     */
    fun encryptByPublicKey(data: ByteArray, publicKey: String): ByteArray {
        val cipher = Cipher.getInstance(KEY_ALGORITHM)
        cipher.init(Cipher.ENCRYPT_MODE, string2PublicKey(publicKey))
        return cipher.doFinal(data)
    }

    fun decrypt(cipherText: String?, privateKey: PrivateKey?): String {
        // Expects Base64 text such as encrypt returns. The decrypted bytes are read as UTF-8,
        // matching the encoding encrypt uses.
        val encryptedBytes = Base64.decode(
            cipherText?.toByteArray(StandardCharsets.UTF_8),
            Base64.NO_WRAP
        )
        val cipher = Cipher.getInstance(KEY_ALGORITHM)
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        val decryptedBytes = cipher.doFinal(encryptedBytes)
        return String(decryptedBytes, StandardCharsets.UTF_8)
    }

    /**
     * Makes a fresh 2048-bit pair on each call. getEncoded() on its public and private keys yields
     * the X.509 and PKCS#8 bytes that string2PublicKey and string2PrivateKey accept once
     * Base64-encoded.
     */
    fun generateKeyPair(): KeyPair {
        val keyGen = KeyPairGenerator.getInstance("RSA")
        // 加密秘钥长度 1024 2048 4096或更高（但是现代计算机处理起来比较慢，所以一般用2048就足够了）
        keyGen.initialize(2048, SecureRandom())
        return keyGen.generateKeyPair()
    }

    fun string2PublicKey(pubStr: String): PublicKey {
        // The input must be Base64 of a DER X.509 SubjectPublicKeyInfo, the same form as the key
        // constants above; generatePublic throws on anything else.
        val decodedBytes = Base64.decode(pubStr, Base64.NO_WRAP)
        val keySpec = X509EncodedKeySpec(decodedBytes)
        val keyFactory = KeyFactory.getInstance("RSA")
        return keyFactory.generatePublic(keySpec)
    }

    fun string2PrivateKey(priStr: String): PrivateKey {
        val decodedBytes = Base64.decode(priStr, Base64.NO_WRAP)
        // The input must be Base64 of a DER PKCS#8 private key; generatePrivate throws on anything
        // else.
        val keySpec = PKCS8EncodedKeySpec(decodedBytes)
        val keyFactory = KeyFactory.getInstance("RSA")
        return keyFactory.generatePrivate(keySpec)
    }

    const val SIGNATURE_ALGORITHM = "SHA256withRSA"

    /**
     * PKCS#1 v1.5 signatures are deterministic, so the same text and key always give the same
     * Base64 signature.
     */
    fun sign(plainText: String, privateKey: PrivateKey?): String {
        val signature = Signature.getInstance(SIGNATURE_ALGORITHM)
        signature.initSign(privateKey)
        signature.update(plainText.toByteArray(StandardCharsets.UTF_8))
        val signedBytes = signature.sign()
        return Base64.encodeToString(signedBytes, Base64.NO_WRAP)
    }

    fun verify(plainText: String, signature: String?, publicKey: PublicKey?): Boolean {
        val sig = Signature.getInstance(SIGNATURE_ALGORITHM)
        sig.initVerify(publicKey)
        sig.update(plainText.toByteArray(StandardCharsets.UTF_8))
        // verify returns true only if plainText encodes to the same UTF-8 bytes that sign used and
        // the Base64 signature was made with the matching private key.
        val signedBytes = Base64.decode(signature, Base64.NO_WRAP)
        return sig.verify(signedBytes)
    }
}
