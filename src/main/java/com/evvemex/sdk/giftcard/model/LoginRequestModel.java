/*
 * Immutable pair of username and password with null-safe value equality.
 */
package com.evvemex.sdk.giftcard.model;

public class LoginRequestModel {
    private final String username;
    private final String password;

    public LoginRequestModel(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LoginRequestModel that = (LoginRequestModel) o;

        // Each field matches when both sides are null or both hold equal strings. For example, two
        // requests with null usernames and equal passwords are equal.
        if (username != null ? !username.equals(that.username) : that.username != null) return false;
        return password != null ? password.equals(that.password) : that.password == null;

    }

    @Override
    public int hashCode() {
        // A null field adds 0, so with both fields null the result is 31*0 + 0 = 0.
        int result = username != null ? username.hashCode() : 0;
        result = 31 * result + (password != null ? password.hashCode() : 0);
        return result;
    }
}
