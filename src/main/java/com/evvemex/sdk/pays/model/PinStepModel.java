/*
 * Immutable step in a PIN flow: a step number plus an optional phone number and PIN. The
 * one-argument constructor leaves both strings null. Equality needs all three values to match,
 * nulls included, and the hash uses the same three, so equal objects hash alike.
 */
package com.evvemex.sdk.pays.model;

import java.util.Objects;

@SuppressWarnings("unused")
public class PinStepModel {

    private final int step;

    private final String phoneNumber;

    private final String pin;

    public PinStepModel(int step) {
        this(step, null, null);
    }

    public PinStepModel(int step, String phoneNumber, String pin) {
        this.step = step;
        this.phoneNumber = phoneNumber;
        this.pin = pin;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPin() {
        return pin;
    }

    public int getStep() {
        return step;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PinStepModel that = (PinStepModel) o;

        if (step != that.step) return false;
        // Reached only when the steps match. A phone number mismatch falls through to false.
        if (Objects.equals(phoneNumber, that.phoneNumber))
            return Objects.equals(pin, that.pin);
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(step, phoneNumber, pin);
    }
}
