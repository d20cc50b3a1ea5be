package app.splash;

/**
 * Decrypts the hex-encoded, encrypted config strings. The key is not part of this code, so every
 * call throws and the callers keep the encrypted literal.
 */
public class AesDecryptor {
    public static String decrypt(String encrypted) throws Exception {
        // The message carries the input, so a log shows which literal stayed encrypted.
        throw new Exception("No key to decrypt " + encrypted);
    }
}
