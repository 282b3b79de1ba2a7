package app.billing.iab;

/**
 * Exception thrown when something went wrong with in-app billing.
 * It carries the {@link BillingResult} that caused it in {@link #result}.
 */
public class BillingException extends Exception {
    public BillingResult result;

    /**
     * The exception message is the composed BillingResult text, so getMessage() equals
     * result.message.
     */
    public BillingException(int response, final String message) {
        super(new BillingResult(response, message).message, null);
        result = new BillingResult(response, message);
    }

    public BillingException(int response, final String message, Exception cause) {
        super(new BillingResult(response, message).message, cause);
        result = new BillingResult(response, message);
    }
}
