package app.billing.iab;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and possibly a
 * message (String).
 */
public class BillingResult {
    public int responseCode;
    public String message;

    public BillingResult(int response, final String message) {
        this.responseCode = response;
        // A null or blank message becomes the response description. Otherwise the result reads as
        // message + " (response: " + description + ")".
        if (message == null || message.trim().length() == 0) {
            this.message = BillingHelper.getResponseDesc(response);
        } else {
            this.message = message + " (response: " + BillingHelper.getResponseDesc(response) + ")";
        }
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
