/*
 * Holds a title and description whose getters return an empty string in place of null.
 */
package com.evvemex.sdk.giftcard.model;

public class TextModel {

    private String description;
    private String title;

    public String getDescription() {
        return description != null ? description : "";
    }

    public String getTitle() {
        return title != null ? title : "";
    }
}
