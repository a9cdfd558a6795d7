/*
 * Stand-in for the Greystripe ad SDK's error codes (the SDK is not served).
 */
package com.greystripe.sdk;

public enum GSAdErrorCode {
    TIMEOUT,
    INVALID_APPLICATION_IDENTIFIER
}
