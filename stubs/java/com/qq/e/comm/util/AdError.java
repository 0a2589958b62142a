/*
 * Stand-in for the GDT ad SDK's AdError (com.qq.e.comm.util, not served): why no ad came.
 */
package com.qq.e.comm.util;

public class AdError {

    private final int mErrorCode;
    private final String mErrorMsg;

    public AdError(int errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return mErrorCode + " " + mErrorMsg;
    }
}
