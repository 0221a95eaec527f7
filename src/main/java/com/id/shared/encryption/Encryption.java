/*
 * Encrypts and decrypts byte arrays through two RSAEncoder instances, one per key of a pair held
 * as constants, behind a single lazily created shared instance. current() builds that instance on
 * its first call. encrypt and decrypt turn RSAException into IllegalStateException, so callers
 * only meet unchecked failures. Both methods are synchronized on the shared instance, so calls
 * from several threads run one at a time.
 */
package com.id.shared.encryption;

import com.id.shared.encryption.rsa.RSAEncoder;
import com.id.shared.encryption.rsa.RSAException;
import com.id.shared.encryption.rsa.RSAKey;

import java.text.ParseException;

/**
 * Encrypts and decrypts values with a fixed RSA key pair, so that what one run encrypts any later run
 * decrypts.
 */
public class Encryption
{
    // The fixed key pair in RSAKey's string form (exponent:modulus, base 62), made with RSAKeyGen.
    private static final String ENCRYPT_KEY = "19KVuxCg1OSfGwJ93mCFEjF1qNWFgUfV3L0yid1sovBSdWjqJGsJxqexD9ieUxjuJqVihVQCZNAltmMJaQ3kIgN:"
                                            + "183b1cgLAjx7UZtJvk10d87Xv4CSZsIer3ZbX3BIOBu6eM3SsBu0IwQ7YTfXny5GyQuD771Y5xlMEgSHpf4IQhR";
    /**
     * Both keys end in the same modulus part after the colon, so they belong to one pair.
     */
    private static final String DECRYPT_KEY = "R0fM02WPdAK5fLMuJJiiFVSQnkxdysdYlfiUFDu03uEUZOWzvOHPtYgPpY8Gv4Tx998WjaEIXl8ADGFao8fZWF:"
                                            + "183b1cgLAjx7UZtJvk10d87Xv4CSZsIer3ZbX3BIOBu6eM3SsBu0IwQ7YTfXny5GyQuD771Y5xlMEgSHpf4IQhR";

    /**
     * Shared instance, null until the first call of current().
     */
    private static Encryption current = null;

    private final RSAEncoder encoder;
    private final RSAEncoder decoder;

    private Encryption()
    {
        try
        {
            encoder = new RSAEncoder(new RSAKey(ENCRYPT_KEY));
            decoder = new RSAEncoder(new RSAKey(DECRYPT_KEY));
        }
        catch (ParseException | RSAException e)
        {
            // current() assigns the field only after the constructor returns, so after a parse
            // failure a later call tries again.
            throw new IllegalStateException("Invalid encryption key", e);
        }
    }

    /**
     * Lazy creation under the class lock, so two threads cannot build two instances.
     */
    public static synchronized Encryption current()
    {
        if (current == null)
        {
            current = new Encryption();
        }
        return current;
    }

    public synchronized byte[] encrypt(byte[] plain)
    {
        try
        {
            return encoder.encrypt(plain);
        }
        catch (RSAException e)
        {
            throw new IllegalStateException("Encryption failed", e);
        }
    }

    public synchronized byte[] decrypt(byte[] encrypted)
    {
        try
        {
            return decoder.decrypt(encrypted);
        }
        catch (RSAException e)
        {
            throw new IllegalStateException("Decryption failed", e);
        }
    }
}
