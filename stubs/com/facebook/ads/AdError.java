// Stand-in for Facebook Audience Network's AdError.
package com.facebook.ads;

public class AdError {
    /** Reported when the placement id is empty. */
    public static final AdError INVALID_PLACEMENT = new AdError(1001, "empty placement id");

    private final int mErrorCode;
    private final String mErrorMessage;

    public AdError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
