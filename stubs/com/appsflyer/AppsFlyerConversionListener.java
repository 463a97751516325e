/* Stand-in for AppsFlyer's conversion listener type (com.appsflyer): the app passes none. */
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
