/*
 * Pairs a response code with a readable message built through IabHelper.describe. Success means
 * exactly 0, so every other code, including the helper's negative ones, is a failure.
 */
package mobi.quarador.music.standard.util;

/**
 * Outcome of an in-app billing operation: the response code and a message for it.
 */
public class IabResult {
    public int response;
    public String message;

    public IabResult(int response, String message) {
        this.response = response;
        // Example: new IabResult(6, "Unable to buy item") gives the message "Unable to buy item
        // (response: 6:Error)". A null or blank message gives just "6:Error".
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.describe(response);
        } else {
            this.message = message + " (response: " + IabHelper.describe(response) + ")";
        }
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
