package com.evvemex.sdk.pays.model;

/**
 * The card-details request without a key: an empty body.
 */
public class DipRequestModelUs {
}
