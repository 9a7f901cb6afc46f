/*
 * Exception carrying a numeric code in its message as code#message.
 */
package app.error;

public class CodedException extends Exception {
    public CodedException(int code, String message) {
        super(code + "#" + message);
    }
}
