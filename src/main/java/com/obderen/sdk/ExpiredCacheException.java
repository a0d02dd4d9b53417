package com.obderen.sdk;

/**
 * Exception which informs client that the underlying object is expired. While this exception is supposed to be called
 * when your code tries to get the expired cache, it should still be treated as an exceptional situation.
 */
class ExpiredCacheException extends RuntimeException {

	/**
	 * Default serial version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a new {@code ExpiredCacheException} without detail message.
	 */
	public ExpiredCacheException() {
		// This is an unchecked exception, so callers of MarkupCache.getMarkup() are not forced to
		// handle it, even though that method declares it. It is thrown only after the scheduled
		// expiry, not after clear().
		super();
	}

	/**
	 * Constructs a new {@code ExpiredCacheException} with the current stack
	 * trace and the specified detail message.
	 * 
	 * @param detailMessage
	 *            the detail message for this {@code ExpiredCacheException}.
	 */
	public ExpiredCacheException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Constructs a new {@code ExpiredCacheException} with the current stack
	 * trace, the specified detail message and the specified cause.
	 * 
	 * @param detailMessage
	 *            the detail message for this {@code ExpiredCacheException}.
	 * @param throwable
	 *            the cause of this {@code ExpiredCacheException}.
	 */
	public ExpiredCacheException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * Constructs a new {@code ExpiredCacheException} with the current stack
	 * trace and the specified cause.
	 * 
	 * @param throwable
	 *            the cause of this {@code ExpiredCacheException}.
	 */
	public ExpiredCacheException(Throwable throwable) {
		super(throwable);
	}
}
