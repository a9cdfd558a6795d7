/*
 * Stand-in for the Greystripe ad SDK's listener (the SDK is not served).
 */
package com.greystripe.sdk;

public interface GSAdListener {
    void onAdClickthrough(GSAd ad);

    void onAdCollapse(GSAd ad);

    void onAdDismissal(GSAd ad);

    void onAdExpansion(GSAd ad);

    void onFailedToFetchAd(GSAd ad, GSAdErrorCode err);

    void onFetchedAd(GSAd ad);
}
