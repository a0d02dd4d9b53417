package com.android.zing;

public class ZME_Error extends Throwable{
	private static final long serialVersionUID = 1L;
	
	// oauth 
	public static final int ZOAUTH_ERR_AUTHORIZED_CODE_INVALID = -1;
	public static final int ZOAUTH_ERR_AUTHORIZED_CODE_EXPIRED = -2;
	public static final int ZOAUTH_ERR_AUTHORIZED_CODE_MISSING = -3;
	public static final int ZOAUTH_ERR_UNKNOWN_APPLICATION = -4;
	public static final int ZOAUTH_ERR_WRONG_VALIDATE_APLLICATION = -5;
	public static final int ZOAUTH_ERR_USER_HAD_LOGGED_OUT = -6;
	
	/**
	 * access token expired
	 */
	public static final int ZOAUTH_ERR_ACCESSTOKEN_EXPIRED = -13;
	private int errorCode = 0;
	private String errorType;
	
	/**
	 * init ZME_Error
	 * @param message
	 * @param errorType
	 * @param errorCode
	 */
	public ZME_Error(String message, String errorType, int errorCode) {
      super(message);
      this.errorType = errorType;
      this.errorCode = errorCode;
	}
	
	/**
	 * init ZME_Error
	 * @param message
	 */
	public ZME_Error(String message) {
      super(message);
   }
	
	/**
	 * init ZME_Error with error type "-1"
	 * @param message
	 * @param errorCode
	 */

	public ZME_Error(String message, int errorCode) {
	      super(message);
	      this.errorType = "-1";
	      this.errorCode = errorCode;
	}
	
	/**
	 * get Error Code
	 * @return
	 */
	public int getErrorCode() {
		return errorCode;
	}
	
	/**
	 * get Error Type
	 * @return
	 */
	public String getErrorType() {
		return errorType;
	}
}
