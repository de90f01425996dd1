/*
 * Checks BirdwatcherSigner three ways. Its SHA256withRSA signature verifies against the
 * certificate resource /BIRDWATCHER.cer, and a SHA512withRSA Signature is refused with
 * InvalidKeyException. With a wrong keystore password in the system properties, signing throws
 * NotFoundException.
 */
package be.LORVAFEN.birdwatcher;

import be.erwinsmout.NotFoundException;
import org.junit.jupiter.api.Test;

import java.security.InvalidKeyException;
import java.security.Signature;
import java.security.cert.CertificateFactory;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BirdwatcherSignerTest
{
    @Test
    void signatureVerifiesAgainstTheCertificateAndAnAlgorithmWithoutKeyOrAnotherPasswordFails() throws Exception
    {
        byte[] message = "challenge".getBytes();
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(CertificateFactory.getInstance("X.509").generateCertificate(getClass().getResourceAsStream("/BIRDWATCHER.cer")));
        verifier.update(message);
        assertTrue(verifier.verify(BirdwatcherSigner.getInstance().sign(Signature.getInstance("SHA256withRSA"),message)));
        assertThrows
        (
            InvalidKeyException.class,
            () -> BirdwatcherSigner.getInstance().sign(Signature.getInstance("SHA512withRSA"),message)
        );
        String password = System.getProperty("birdwatcher.keystore.password");
        System.setProperty("birdwatcher.keystore.password","not the password");
        try
        {
            // SHA512withRSA is used here too, so NotFoundException, rather than
            // InvalidKeyException, shows that the password problem surfaces first.
            assertThrows
            (
                NotFoundException.class,
                () -> BirdwatcherSigner.getInstance().sign(Signature.getInstance("SHA512withRSA"),message)
            );
        }
        finally
        {
            // Restores the password so that later tests in the same JVM can sign in again.
            System.setProperty("birdwatcher.keystore.password",password);
        }
    }
}
