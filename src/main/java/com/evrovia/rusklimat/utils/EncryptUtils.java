/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, and exchanges the
 * ciphertext as Base64 without line breaks. generateKey hashes the UTF-8 bytes of a password with
 * SHA-256 into an AES key. encrypt and decrypt each derive that key afresh on every call and use
 * the same fixed IV. The one-argument overloads use ENC_PASSWORD and turn any
 * GeneralSecurityException into a log line and a null result.
 */
package com.evrovia.rusklimat.utils;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {
    /**
     * The password is the class's runtime simple name written twice, so renaming the class changes
     * the key and earlier ciphertexts will no longer decrypt.
     */
    public static final String ENC_PASSWORD = EncryptUtils.class.getSimpleName().concat(EncryptUtils.class.getSimpleName());

    /**
     * Both directions use this IV, so data encrypted with one IV value decrypts only with the same
     * value.
     */
    static final public byte[] ivBytes = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public static SecretKeySpec generateKey(String password) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = password.getBytes("UTF-8");
        digest.update(bytes, 0, bytes.length);
        // SHA-256 always yields 32 bytes, so the key is 256-bit AES whatever the password length.
        byte[] key = digest.digest();

        return new SecretKeySpec(key, "AES");
    }

    public static String decrypt(String password, String encryptedMsg) throws GeneralSecurityException {
        try {
            final SecretKeySpec key = generateKey(password);
            // Malformed Base64 makes decode throw IllegalArgumentException, which neither this
            // method nor the one-argument overload catches.
            byte[] encryptedBytes = Base64.decode(encryptedMsg, Base64.NO_WRAP);

            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(ivBytes));
            // A wrong key or altered input usually fails here with BadPaddingException, a subclass
            // of GeneralSecurityException.
            byte[] decrypted = cipher.doFinal(encryptedBytes);
            String message = new String(decrypted, "UTF-8");
            return message;
        } catch (UnsupportedEncodingException e) {
            Log.e(EncryptUtils.class.getSimpleName(), "UnsupportedEncodingException ", e);
            throw new GeneralSecurityException(e);
        }
    }

    public static String encrypt(String password, String message) throws GeneralSecurityException {

        try {
            final SecretKeySpec key = generateKey(password);

            byte[] cipherText = null;
            byte[] clearText = message.getBytes("UTF-8");

            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(ivBytes));
            // Output is padded up to the next multiple of 16 bytes: a 5-byte message gives 16
            // bytes (24 Base64 characters), and a 16-byte one gives 32 (44 characters).
            cipherText = cipher.doFinal(clearText);

            // Return a formatted base 64 String
            return Base64.encodeToString(cipherText, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            Log.e(EncryptUtils.class.getSimpleName(), "UnsupportedEncodingException ", e);
            throw new GeneralSecurityException(e);
        }
    }

    public static String encrypt(String message){
        try {
            // Returns null on any security failure, so callers must check for it; a null message
            // still throws NullPointerException.
            return EncryptUtils.encrypt(ENC_PASSWORD, message);
        } catch (GeneralSecurityException ex) {
            Log.e(EncryptUtils.class.getSimpleName(), "Could be due to incorrect password or tampered encryptedMsg");
            return null;
        }
    }

    public static String decrypt(String message){
        try {
            // Returns null when decryption fails, for example for text encrypted with another
            // password.
            return EncryptUtils.decrypt(ENC_PASSWORD, message);
        } catch (GeneralSecurityException ex) {
            Log.e(EncryptUtils.class.getSimpleName(), "Could be due to incorrect password or tampered encryptedMsg");
            return null;
        }
    }
}
