/*
 * Keeps a long-lived EC key pair and an optional peer public key in an encrypted preferences file
 * named after the host. The constructor opens that file. If opening fails for any reason other
 * than a locked device, it deletes the Android keystore master key, clears the file and opens it
 * again. privateKey and publicKey load the pair lazily through orCreateKeyPair, which reads the
 * pair from storage or generates and saves a new P-256 pair; they then cache it in keyPair.
 */
package app.wallet.keys

import android.content.Context
import android.security.keystore.UserNotAuthenticatedException
import app.security.util.Base64Helper
import app.security.util.CryptoProviders
import app.security.util.ProgressStyle
import app.storage.ChainNode
import app.storage.SecureEditor
import app.storage.SecurePrefs
import app.wallet.errors.SecureStorageException
import com.bumptech.glide.d_2
import com.google.crypto.tink.internal.EllipticCurvesUtil
import java.io.IOException
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.interfaces.ECPrivateKey
import java.security.interfaces.ECPublicKey
import java.security.spec.ECParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import ok.ErrorLogger

class WalletKeyStore @Throws(
    SecureStorageException::class,
    IOException::class,
    KeyStoreException::class,
    NoSuchAlgorithmException::class,
    CertificateException::class
) constructor(appContext: Context, host: String) {
    val storage: ChainNode

    /**
     * Cache filled on the first access of privateKey or publicKey; reading orCreateKeyPair
     * directly neither uses this cache nor updates it.
     */
    var keyPair: KeyPair? = null
    val privateKey: ECPrivateKey
        get() {
            if (this.keyPair == null) {
                this.keyPair = this.orCreateKeyPair
            }

            return keyPair!!.private as ECPrivateKey
        }

    val publicKey: ECPublicKey
        get() {
            if (this.keyPair == null) {
                this.keyPair = this.orCreateKeyPair
            }

            return keyPair!!.public as ECPublicKey
        }

    /**
     * Read from storage on every access and never cached; null when no peer_public_key entry
     * exists.
     */
    val peerPublicKey: ECPublicKey?
        get() {
            val peerKey = (storage.prefs as SecurePrefs).getString("peer_public_key", null)
            return if (peerKey != null) d_2.s(Base64Helper.decode(2, peerKey)) else null
        }

    val orCreateKeyPair: KeyPair
        get() {
            val prefs = this.storage.prefs as SecurePrefs
            val publicKeyKey = "own_key_pair" + "-public_key"
            val privateKeyKey = "own_key_pair" + "-private_key"
            var key: KeyPair? = null
            val encodedPublic = prefs.getString(publicKeyKey, null)
            val encodedPrivate = prefs.getString(privateKeyKey, null)
            // A stored pair is reused only when both halves are present; if either is missing, a
            // fresh pair is generated and overwrites both entries.
            if (encodedPublic != null && encodedPrivate != null) {
                val publicKeyBytes = Base64Helper.decode(2, encodedPublic)
                val privateKeyBytes = Base64Helper.decode(2, encodedPrivate)

                key = KeyPair(
                    d_2.s(publicKeyBytes),
                    (CryptoProviders.keyFactoryProvider.policy.create("EC") as KeyFactory).generatePrivate(
                        PKCS8EncodedKeySpec(
                            privateKeyBytes
                        )
                    ) as ECPrivateKey
                )
            }

            if (key == null) {
                val curveType = ProgressStyle.NIST_P256
                val spec: ECParameterSpec
                // Maps the curve choice to Tink's parameter set; since NIST_P256 is chosen above,
                // the generated keys are P-256.
                spec = when (curveType) {
                    ProgressStyle.NIST_P256 -> EllipticCurvesUtil.NIST_P256_PARAMS
                    ProgressStyle.NIST_P384 -> EllipticCurvesUtil.NIST_P384_PARAMS
                    ProgressStyle.NIST_P521 -> EllipticCurvesUtil.NIST_P521_PARAMS
                    else -> throw NoSuchAlgorithmException("curve not implemented:" + curveType)
                }
                val generator =
                    CryptoProviders.keyPairGeneratorProvider.policy.create("EC") as KeyPairGenerator

                generator.initialize(spec)
                key = generator.generateKeyPair()
                // Both halves are written in one edit and committed synchronously, so the next
                // call finds the same pair.
                val editor = prefs.edit()
                val encodedPublicKey =
                    Base64Helper.encode(key.public.encoded)
                val secureEditor = editor as SecureEditor
                secureEditor.putString(publicKeyKey, encodedPublicKey)
                secureEditor.putString(privateKeyKey, Base64Helper.encode(key.private.encoded))
                secureEditor.commit()
            }


            return key
        }

    init {
        val store = ChainNode()
        // Each host gets its own store; for example, host "main" opens
        // "main_wallet_segue_key_store".
        store.fileName = host + "_wallet_segue_key_store"
        store.context = appContext
        var prefs: SecurePrefs
        try {
            prefs = store.createPrefs()
        } catch (e: Exception) {
            // A locked device or a missing lock screen is reported to the caller, and no data is
            // erased.
            if (e is UserNotAuthenticatedException) {
                throw SecureStorageException("Device needs secure lockscreen method or needs to be unlocked", e)
            }
            // Unreadable store: drop the master key and the stored values, then start over
            ErrorLogger.log("CoinbaseWalletSDK.EncryptedStore", "Resetting keys due to error: " + e.message)
            // Deleting the master key and clearing the file together leaves no entries encrypted
            // under the lost key; the retry sits outside the try, so a second failure reaches the
            // caller.
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            keyStore.deleteEntry("wallet_segue_main_key")
            (store.context as Context).getSharedPreferences(store.fileName as String, 0).edit().clear().commit()
            prefs = store.createPrefs()
        }
        // prefs must be set before any getter runs, since each getter casts storage.prefs to
        // SecurePrefs.
        store.prefs = prefs
        this.storage = store
    }
}
