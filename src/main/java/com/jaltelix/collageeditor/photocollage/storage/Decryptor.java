/*
 * Turns a hex string into bytes and decrypts them with AES under the fixed key, returning the
 * plaintext as a String.
 */
package com.jaltelix.collageeditor.photocollage.storage;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class Decryptor {
    // Placeholder for the 16-byte AES key.
    private static final byte[] key = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static boolean initialized = false;
    public static Boolean initializedBoxed = Boolean.valueOf(false);


    public static String decrypt(String encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Two hex characters per byte; integer division drops a trailing odd character, and empty
        // input gives an empty array.
        byte[] encrypted_bytes = new byte[(encrypted.length() / 2)];
        for (int i = 0; i < encrypted_bytes.length; i++) {
            // Example: "0aff" yields 0x0a, then 255, which byteValue wraps to -1; a non-hex pair
            // throws NumberFormatException.
            encrypted_bytes[i] = Integer.valueOf(encrypted.substring(i * 2, (i * 2) + 2), 16).byteValue();
        }
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        // Only the algorithm is named, so the provider's default mode and padding apply.
        Cipher cipher = Cipher.getInstance("AES");
        int mode = Cipher.DECRYPT_MODE;
        cipher.init(mode, skeySpec);
        byte[] result = cipher.doFinal(encrypted_bytes);
        // Decodes with the platform default charset.
        return new String(result);
    }

}
