package com.bradania.android.sdk.location;

/**
 * Decoder of hidden strings. None is written: the SDK's one caller (the passive service) keeps
 * the plain text when decode throws, so decode always throws.
 */
public class StringDecoder {

    public static String decode(String text) {
        throw new UnsupportedOperationException("No string decoder in this build");
    }
}
