/* Stand-in for the Facebook bidding kit's RandomString (com.facebook.biddingkit.utils): a random UUID string. */
package com.facebook.biddingkit.utils;

import java.util.UUID;

public class RandomString {
    private RandomString() {
    }

    public static String get() {
        return UUID.randomUUID().toString();
    }
}
