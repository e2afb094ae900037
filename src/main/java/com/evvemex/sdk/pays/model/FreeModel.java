/*
 * Implements FreeText with no fields or methods of its own.
 */
package com.evvemex.sdk.pays.model;

import com.evvemex.sdk.pays.entity.FreeText;

public class FreeModel implements FreeText {
}
