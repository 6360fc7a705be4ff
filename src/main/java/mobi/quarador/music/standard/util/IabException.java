package mobi.quarador.music.standard.util;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated IabResult (an error).
 */
public class IabException extends Exception {
    /**
     * Holds the response code and message; the exception message is always taken from it.
     */
    IabResult result;

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    /**
     * Creates a new IAB exception with the given result.
     *
     * @param r The IabResult (an error)
     */
    private IabException(IabResult r) {
        // No cause is attached on this path.
        this(r, null);
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    private IabException(IabResult r, Exception cause) {
        super(r.message, cause);
        result = r;
    }
}
