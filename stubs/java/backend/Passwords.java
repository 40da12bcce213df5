/*
 * Stands in for the app's backend (which can't be had), for tests and the start command: the
 * password forms it takes, as this stand-in assumes the app makes them.
 *
 * Register, find-password and modify-password send PasswordEncoder.encode(plain), taken here as
 * the lower-case hex MD5 of the UTF-8 text; that form is what the store keeps (the seed holds plain
 * passwords and is encoded on load). Login sends Security.encrypt(plain), taken here as Base64 of
 * AES/ECB/PKCS5Padding under the key MD5(securityKey), securityKey being the seed's "securityKey"
 * (or -Dbackend.securityKey), which is the app's API_KEY. A login matches when the decrypted text
 * encodes to the stored form; a login password that already is the stored form, or that encodes to
 * it, matches as well, so the check holds if Security.encrypt turns out to be one of those.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Passwords {

    private Passwords() {
    }

    /** As the app's PasswordEncoder.encode: lower-case hex MD5 of the UTF-8 text. */
    static String encode(String plain) {
        StringBuilder hex = new StringBuilder();
        for (byte b : md5(plain)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** Whether the password a login sent (Security.encrypt form) belongs to the stored one. */
    static boolean loginMatches(String stored, String sent, String securityKey) {
        if (stored == null || sent == null) return false;
        if (stored.equals(sent) || stored.equals(encode(sent))) return true;
        String plain = decrypt(sent, securityKey);
        return plain != null && stored.equals(encode(plain));
    }

    /** The inverse of Security.encrypt as assumed above, or null when sent is not in that form. */
    private static String decrypt(String sent, String securityKey) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(securityKey), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(sent.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
