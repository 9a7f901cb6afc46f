package app.channel;

/**
 * Exception to signal that a read or parsing operation encountered a problem.
 */
public class ChannelException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Carries only a message, with no cause attached.
     */
    public ChannelException(String message) {
        super(message);
    }

}
