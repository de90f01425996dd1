// Stand-in for the client of the birdwatcher's database server: client and server in one, in memory.
package be.LORVAFEN.client;

import java.io.InputStream;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.util.List;

/**
 * A connection to the database, for a client whose signature verifies against its certificate.
 */
public final class DBConnection
{
    private boolean closed;

    /**
     * Signs a fresh challenge with the signer and checks it against the resource /clientName.cer.
     */
    public DBConnection(String clientName, Signer signer) throws ErrorMessageException
    {
        try (InputStream certificate = DBConnection.class.getResourceAsStream("/" + clientName + ".cer"))
        {
            if (certificate == null)
                throw new ErrorMessageException("No certificate is known for client " + clientName);
            byte[] challenge = new byte[32];
            new SecureRandom().nextBytes(challenge);
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(CertificateFactory.getInstance("X.509").generateCertificate(certificate));
            verifier.update(challenge);
            if (!verifier.verify(signer.sign(Signature.getInstance("SHA256withRSA"), challenge)))
                throw new ErrorMessageException("The signature of client " + clientName + " does not verify");
        }
        catch (ErrorMessageException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new ErrorMessageException("Client " + clientName + " cannot sign in: " + e);
        }
    }

    public DBConnection startTransaction(String userID, boolean wait, String comment, byte[] context, TransactionMode mode)
        throws ConnectionClosedException
    {
        checkOpen();
        return this;
    }

    /**
     * Runs the statements (DmlAssignmentCommands or Strings) in order, as one transaction.
     */
    public void execMultipleStatementAndEndTransaction(List<?> statements)
        throws ConnectionClosedException, ErrorMessageException
    {
        checkOpen();
        Database.execute(statements);
    }

    public Relation execQueryAndEndTransaction(String relationalExpression)
        throws ConnectionClosedException, ErrorMessageException
    {
        checkOpen();
        return Database.query(relationalExpression);
    }

    public void close()
    {
        closed = true;
    }

    private void checkOpen() throws ConnectionClosedException
    {
        if (closed)
            throw new ConnectionClosedException("The connection is closed");
    }
}
