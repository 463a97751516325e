/* Stand-in for Google Mobile Ads' InitializationStatus (com.google.android.gms.ads.initialization): plain, no network. */
package com.google.android.gms.ads.initialization;

/** Passed to OnInitializationCompleteListener; the callers use it as a type only. */
public interface InitializationStatus {
}
