/* Stand-in for Facebook Audience Network's Ad (com.facebook.ads): plain, no network. Type only. */
package com.facebook.ads;

public interface Ad {
}
