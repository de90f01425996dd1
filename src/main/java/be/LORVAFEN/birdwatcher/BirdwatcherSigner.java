/*
 * Signs byte messages with private keys read from a JKS keystore at the root of the classpath. A
 * single object, created when the class is initialised, serves all callers. sign asks
 * getPrivateKey for the key that matches the Signature's algorithm name. getPrivateKey caches each
 * key under that name after its first successful load, so the keystore is opened only on a cache
 * miss. Every failure to load the store or the key reaches the caller as a NotFoundException.
 */
package be.LORVAFEN.birdwatcher;

import be.LORVAFEN.client.Signer;
import be.erwinsmout.MyMessageFormat;
import be.erwinsmout.NotFoundException;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Locale;

/**
 * A signer for the birdwatcher
 */
final class BirdwatcherSigner implements Signer
{
    /**
     * Get an object to sign with.
     */
    static Signer getInstance()
    {
        // Returns the object created during class initialisation, so every caller shares one key
        // cache.
        return instance;
    }

    /**
     * The keystore for birdwatcher.
     * Put it in your classpath.
     * One private key is saved using alias BIRDWATCHER&lt;algorithmname&gt;,
     * the password is read from the system property birdwatcher.keystore.password.
     */
    private static final String BIRDWATCHER_KEYSTORE = "birdwatcher.keystore";
    private static Signer instance =
        new BirdwatcherSigner();
    /**
     * Holds the keys already read, keyed by the algorithm name a Signature reports; only
     * getPrivateKey fills it, and nothing shown removes entries.
     */
    private HashMap<String,PrivateKey> privateKeysPerAlgorithm;    

    {
        privateKeysPerAlgorithm = new HashMap<String,PrivateKey>();
    }

    /**
     * Make sure one cannot create your own instance of this object.
     */
    private BirdwatcherSigner()
    {
    }

    /**
     * Get the private key associated with this signature
     * @param algorithmName
     */
    private PrivateKey getPrivateKey(String algorithmName)
        throws NotFoundException
    {
        PrivateKey privateKey = privateKeysPerAlgorithm.get(algorithmName);
        // Only a cache miss touches the keystore, and the store is reloaded from the classpath for
        // each new algorithm name.
        if (privateKey == null)
        {
            try
            {
                KeyStore jks = KeyStore.getInstance ("JKS");
                InputStream keystoreInputStream = getClass().getResourceAsStream
                (
                    "/" + BIRDWATCHER_KEYSTORE
                );
                // getResourceAsStream returns null when the resource is absent, so a missing
                // keystore is reported here, with its file name placed in a localised message.
                if (keystoreInputStream == null)
                    throw new NotFoundException
                    (
                        MyMessageFormat.format
                        (
                            I18N.getString(Locale.getDefault(),"BirdwatcherSigner.0"),
                            new String[]{BIRDWATCHER_KEYSTORE}
                        )
                    );
                // The same password unlocks both the store and the key entry; when the property is
                // unset, an empty password is used instead of raising an error.
                char[] keystorePassword = System.getProperty("birdwatcher.keystore.password","").toCharArray();
                try (keystoreInputStream)
                {
                    jks.load(keystoreInputStream, keystorePassword);
                }
                // The alias is the prefix followed by the algorithm name exactly as given, so for
                // SHA256withRSA the entry BIRDWATCHERSHA256withRSA is read; the cast expects that
                // entry to hold a private key.
                privateKey =
                    (PrivateKey) jks.getKey
                    (
                        "BIRDWATCHER" + algorithmName,
                        keystorePassword
                    );
                // The key is cached only after it was read without an exception, so a failed
                // attempt leaves no entry and the next call tries again.
                privateKeysPerAlgorithm.put(algorithmName,privateKey);
            }
            catch (KeyStoreException e)
            {
                // Each checked exception from loading is rethrown as a NotFoundException whose
                // text is the exception's class name, plus a dash and the message when there is
                // one; an IOException with message x becomes java.io.IOException-x.
                throw new NotFoundException
                (
                    e.getClass().getName() +
                    (
                        e.getMessage() != null
                        ?   ('-'+e.getMessage())
                        :   ""
                    )
                );
            }
            catch (NoSuchAlgorithmException e)
            {
                throw new NotFoundException
                (
                    e.getClass().getName() +
                    (
                        e.getMessage() != null
                        ?   ('-'+e.getMessage())
                        :   ""
                    )
                );
            }
            catch (CertificateException e)
            {
                throw new NotFoundException
                (
                    e.getClass().getName() +
                    (
                        e.getMessage() != null
                        ?   ('-'+e.getMessage())
                        :   ""
                    )
                );
            }
            catch (IOException e)
            {
                throw new NotFoundException
                (
                    e.getClass().getName() +
                    (
                        e.getMessage() != null
                        ?   ('-'+e.getMessage())
                        :   ""
                    )
                );
            }
            catch (UnrecoverableKeyException e)
            {
                throw new NotFoundException
                (
                    e.getClass().getName() +
                    (
                        e.getMessage() != null
                        ?   ('-'+e.getMessage())
                        :   ""
                    )
                );
            }
        }
        return privateKey;
    }

    public byte[] sign(Signature signature,byte[] signMessage)
        throws
            InvalidKeyException,
            SignatureException,
            NotFoundException
    {
        // The Signature must be initialised for signing before update, or update is rejected; the
        // key is chosen by the Signature's own algorithm name.
        signature.initSign(getPrivateKey(signature.getAlgorithm()));
        signature.update(signMessage);
        return signature.sign();
    }
}
