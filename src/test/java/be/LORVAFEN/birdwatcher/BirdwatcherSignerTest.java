package be.LORVAFEN.birdwatcher;

import org.junit.jupiter.api.Test;

import java.security.InvalidKeyException;
import java.security.Signature;
import java.security.cert.CertificateFactory;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BirdwatcherSignerTest
{
    @Test
    void signatureVerifiesAgainstTheCertificateAndAnAlgorithmWithoutKeyFails() throws Exception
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
    }
}
