/*
 * Gives the user id that the currency feature holds.
 */
package com.rentavik.lib.feature.currency;

public interface ICurrencyManager {
    String getUserId();
}
