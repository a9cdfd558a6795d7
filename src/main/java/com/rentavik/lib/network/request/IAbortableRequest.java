/*
 * A started request that its holder can stop by calling abortRequest.
 */
package com.rentavik.lib.network.request;

public interface IAbortableRequest {
    void abortRequest();
}
