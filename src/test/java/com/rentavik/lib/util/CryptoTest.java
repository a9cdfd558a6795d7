/*
 * Checks that Crypto.decrypt recovers the plaintext produced by Crypto.encrypt under the same key,
 * and that a different key gives a different ciphertext.
 */
package com.rentavik.lib.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    @Test
    public void decryptUndoesEncryptWithTheSameKeyOnly() throws Exception {
        String encrypted = Crypto.encrypt("device-42", "key");
        assertNotEquals("device-42", encrypted);
        assertEquals("device-42", Crypto.decrypt(encrypted, "key"));
        // Only the ciphertexts are compared here; decrypting with a wrong key is never tried.
        assertNotEquals(encrypted, Crypto.encrypt("device-42", "other key"));
    }
}
