/* Stand-in for AppLovin MAX's MaxError (com.applovin.mediation): plain, no network. */
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();

    String getAdLoadFailureInfo();
}
