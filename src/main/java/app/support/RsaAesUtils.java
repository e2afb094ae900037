/*
 * Static crypto helpers: they load an X.509 certificate from a raw resource, make random bytes,
 * encrypt or decrypt with AES in CBC mode, wrap or unwrap data with RSA-OAEP, hash a public key
 * and parse a private key. They share no state; each call builds its own Cipher, digest or
 * factory. Crypto failures reach the caller as checked exceptions.
 */
package app.support;

import android.content.res.Resources;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC and RSA-OAEP helpers of the PIN operations and card details.
 */
public final class RsaAesUtils {

    /**
     * Try-with-resources closes the resource stream even if parsing fails; a file that is not a
     * certificate gives CertificateException.
     */
    public static X509Certificate loadCertificate(Resources resources, int rawId) throws IOException, CertificateException {
        try (InputStream in = resources.openRawResource(rawId)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    /**
     * bits is rounded down to whole bytes: 256 gives 32 bytes, 130 gives 16.
     */
    public static byte[] randomBytes(SecureRandom random, int bits) {
        byte[] bytes = new byte[bits / 8];
        random.nextBytes(bytes);
        return bytes;
    }

    /**
     * The text is encoded as UTF-8 before encryption, so the bytes from aesDecrypt decode back
     * with the same charset.
     */
    public static byte[] aesEncrypt(byte[] key, byte[] iv, String plain) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return aes(Cipher.ENCRYPT_MODE, key, iv, plain.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] aesDecrypt(byte[] key, byte[] iv, byte[] data) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return aes(Cipher.DECRYPT_MODE, key, iv, data);
    }

    /**
     * With PKCS5 padding the output is the input rounded up to the next 16-byte block, so 20 bytes
     * become 32 and 16 become 32. The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init
     * throws.
     */
    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /**
     * Hashes the key's encoded form; the result is always 20 bytes.
     */
    public static byte[] sha1OfKey(PublicKey key) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-1").digest(key.getEncoded());
    }

    /**
     * Always uses SHA-256 for both the OAEP hash and MGF1, while decryptOaep takes its hash name
     * from the caller.
     */
    public static byte[] encryptOaep(PublicKey key, byte[] data) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, oaep("SHA256"));
        return cipher.doFinal(data);
    }

    /**
     * The hash name must match the one used to encrypt, or doFinal fails with BadPaddingException.
     */
    public static byte[] decryptOaep(String hashName, PrivateKey key, byte[] data) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, oaep(hashName));
        return cipher.doFinal(data);
    }

    /**
     * PKCS#8, as Base64 or PEM text.
     */
    public static PrivateKey parsePrivateKey(String text) throws NoSuchAlgorithmException, InvalidKeyException {
        // Removes PEM header and footer lines, then all whitespace, leaving the Base64 body; plain
        // Base64 passes through unchanged.
        String body = text.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        try {
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(body, Base64.DEFAULT)));
        } catch (InvalidKeySpecException e) {
            // Wrapped so callers handle a single key-related exception type.
            throw new InvalidKeyException(e);
        }
    }

    /**
     * The hash is named as the server names it ("SHA256", "SHA-1"); MGF1 uses the same digest.
     */
    private static OAEPParameterSpec oaep(String hashName) {
        // Turns the name into its JCA form: "SHA256" and "sha-256" become "SHA-256", "SHA1"
        // becomes "SHA-1", and names not starting with SHA pass through in upper case.
        String digest = hashName.toUpperCase().replaceFirst("^SHA-?", "SHA-");
        return new OAEPParameterSpec(digest, "MGF1", new MGF1ParameterSpec(digest), PSource.PSpecified.DEFAULT);
    }
}
