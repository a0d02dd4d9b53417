/*
 * A Throwable that describes a WebView load failure: the description as its message, with the
 * numeric error code and the failing URL kept in errorMessage.
 */
package com.android.zing.dialog;

public class ZME_DialogError extends Throwable {

    private static final long serialVersionUID = 1L;
    private int errorCode;
    private String errorMessage;
    public ZME_DialogError(String description, int errorCode, String errorMessage) {
        super(description);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

}
