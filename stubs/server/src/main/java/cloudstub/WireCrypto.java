// Stand-in for the cloud server, used for running and testing the app (not the real server).
package cloudstub;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * TCP line encryption as the app's TcpService decrypts it: d = SHA-384(UTF-8 enc key),
 * AES-256-CBC/PKCS7 with key d[0..32) and IV d[32..48), Base64 of the ciphertext (no line
 * breaks), followed by the 32 lowercase hex chars of MD5 over the UTF-8 bytes of that Base64 text.
 */
final class WireCrypto {
    private WireCrypto() {
    }

    /** Encrypts one outgoing line; an empty enc key means plain text (the app then reads it raw). */
    static String encrypt(String plain, String encKey) {
        if (encKey == null || encKey.isEmpty()) {
            return plain;
        }
        try {
            byte[] cipherText = cipher(Cipher.ENCRYPT_MODE, encKey).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            String b64 = Base64.getEncoder().encodeToString(cipherText);
            return b64 + md5Hex(b64);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts one incoming line, or returns null when it is not a valid encrypted line for this key. */
    static String decrypt(String line, String encKey) {
        if (encKey == null || encKey.isEmpty() || line.length() < 32) {
            return null;
        }
        String b64 = line.substring(0, line.length() - 32);
        if (!line.substring(line.length() - 32).equalsIgnoreCase(md5Hex(b64))) {
            return null;
        }
        try {
            byte[] plain = cipher(Cipher.DECRYPT_MODE, encKey).doFinal(Base64.getMimeDecoder().decode(b64));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String encKey) throws GeneralSecurityException {
        byte[] d = MessageDigest.getInstance("SHA-384").digest(encKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding"); // same bytes as PKCS7 for AES
        cipher.init(mode, new SecretKeySpec(Arrays.copyOfRange(d, 0, 32), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(d, 32, 48)));
        return cipher;
    }
}
