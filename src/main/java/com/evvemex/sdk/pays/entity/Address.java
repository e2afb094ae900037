/*
 * A postal address made of nine string parts, from building to country.
 */
package com.evvemex.sdk.pays.entity;

public interface Address {
    String getBuilding();

    String getLine1();

    String getLine2();

    String getLine3();

    String getSuburb();

    String getCity();

    String getPostCode();

    String getState();

    String getCountry();
}
