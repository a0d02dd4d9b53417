package com.obderen.clientapi;

/**
 * This exception is thrown when an ad is expected, but none is returned by the server.
 */
@SuppressWarnings("javadoc")
public class EmptyGetAdsException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	
	/**
     * Constructs a new {@code EmptyGetAdsException} that includes the current stack trace.
     */
    public EmptyGetAdsException() {
    }

    /**
     * Constructs a new {@code EmptyGetAdsException} with the current stack trace and the
     * specified detail message.
     *
     * @param detailMessage
     *            the detail message for this exception.
     */
    public EmptyGetAdsException(String detailMessage) {
        super(detailMessage);
    }
    
    /**
     * Constructs a new {@code EmptyGetAdsException} with the current stack trace, the
     * specified detail message and the specified cause.
     *
     * @param detailMessage
     *            the detail message for this exception.
     * @param throwable
     *            the cause of this exception.
     */
    public EmptyGetAdsException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructs a new {@code EmptyGetAdsException} with the current stack trace,
     * the specified cause and a detail message of {@code cause.toString()}.
     *
     * @param cause
     *            the cause of this exception.
     */
    public EmptyGetAdsException(Throwable cause) {
        super(cause);
    }

}
