// Stand-in for the client of the birdwatcher's database server: client and server in one, in memory.
package be.LORVAFEN.client;

import be.erwinsmout.NotFoundException;

import java.security.InvalidKeyException;
import java.security.Signature;
import java.security.SignatureException;

/**
 * Signs the server's challenge with the client's private key.
 */
public interface Signer
{
    public byte[] sign(Signature signature, byte[] message)
        throws InvalidKeyException, SignatureException, NotFoundException;
}
