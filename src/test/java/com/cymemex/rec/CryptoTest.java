/*
 * Checks texts of growing length, each seventh character being a multibyte one, for two round
 * trips: Base64Coder output equals java.util.Base64 once spaces are removed and decodes back to
 * the same bytes, and DesCrypto.encrypt changes the text while decrypt restores it.
 */
package com.cymemex.rec;

import static org.junit.Assert.*;

import com.cymemex.rec.util.Base64Coder;
import com.cymemex.rec.util.DesCrypto;

import java.util.Base64;

import org.junit.Test;

/** Job 22: the round trips, and Base64Coder agrees with standard Base64 (spaces aside). */
public class CryptoTest {

    @Test
    public void decodeAndDecryptGiveTheInputBack() throws Exception {
        String text = "";
        // Growing one character at a time gives byte lengths with every remainder mod 3, so each
        // Base64 padding case is checked.
        for (int n = 0; n < 70; n++) {
            text += n % 7 == 0 ? "棋" : (char) ('a' + n % 26);
            byte[] bytes = text.getBytes("UTF-8");
            String coded = Base64Coder.encode(bytes);
            assertEquals(Base64.getEncoder().encodeToString(bytes), coded.replace(" ", ""));
            assertArrayEquals(bytes, Base64Coder.decode(coded));
            String secret = DesCrypto.encrypt(text);
            assertNotEquals(text, secret);
            assertEquals(text, DesCrypto.decrypt(secret));
        }
    }
}
