/*
 * A marker interface with no methods; it only gives values a type.
 */
package com.evvemex.sdk.pays.entity;

public interface Passport {
}
