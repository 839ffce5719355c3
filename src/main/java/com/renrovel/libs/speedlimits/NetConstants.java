package com.renrovel.libs.speedlimits;

public class NetConstants {
    /** Debugging tag */
    public static final String TAG = "NetHelper";

    /**
     * Standard HTTP status codes used to classify server responses. The 2xx values mean success,
     * and 403 means access was refused.
     */
    public static class ResponseCode{
        /** Response code for a successful request */
        public static int  STATUS_OK = 200;

        /** Response code when something has been created successfully */
        public static int STATUS_CREATED = 201;

        /**
         * Response when request was successful, but processing of request not started yet.
         */
        public static int STATUS_ACCEPTED = 202;

        /** Response when request has been successful with non-authoritative information
         */
        public static int  STATUS_NON_AUTHORITATIVE = 203;

        /** Response code that represents server did not grant permission */
        public static int STATUS_FORBIDDEN = 403;
    }
}
