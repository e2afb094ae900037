/*
 * Read-only agreement entry with a link, a title and a mandatory flag, and nothing in the class
 * assigns them.
 */
package com.evvemex.sdk.giftcard.model;

public class AgreementModel {

    private String link;
    private String title;
    private boolean mandatory;

    public String getLink() {
        return link;
    }
    /**
     * A missing title reads as an empty string, so callers can skip a null check, while link gets
     * no such default.
     */
    public String getTitle() {
        return title != null ? title : "";
    }
    public boolean isMandatory() { return mandatory; }

}
