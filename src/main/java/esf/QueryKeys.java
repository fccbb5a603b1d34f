package esf;

/**
 * Query keys of the customer-service pages.
 */
public class QueryKeys {
    /**
     * The key under which the page gets the SDK's Base64 parameters.
     */
    public static String getKeyName() {
        return "params";
    }
}
