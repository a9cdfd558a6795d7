package com.rentavik.lib.network;

/**
 * A response of the ad server, read from JSON.
 */
public class ResponseObject {
}
