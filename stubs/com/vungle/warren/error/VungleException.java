// Stand-in for the Vungle ad network SDK: an error with its code (9: the SDK is not initialized,
// 10: no ad is loaded for the placement).
package com.vungle.warren.error;

public class VungleException extends Exception {
    public static final int VUNGLE_NOT_INTIALIZED = 9;
    public static final int NO_AD_LOADED = 10;

    private final int code;

    public VungleException(int code) {
        super("Vungle error " + code);
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }
}
