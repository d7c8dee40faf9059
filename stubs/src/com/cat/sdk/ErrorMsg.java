// Stand-in for the cat ad SDK's error codes (com.cat.sdk.ErrorMsg): a plain stand-in.
package com.cat.sdk;

public class ErrorMsg {
    public static final int INIT_ERROR = 1001;
    public static final int PLACEID_NULL = 1002;
    public static final int ADCONFIG_NULL = 1003;
    public static final String SDKINIT_ERROR = "sdk is not initialised";
    public static final String PLACE_EMPTY = "place id is empty";
    public static final String ADCONFIG_ERROR = "no ad config for this place (no fill)";
}
