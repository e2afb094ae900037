/*
 * Holds an API error's code, description and extra info, and formats them as a readable message in
 * toString.
 */
package com.evvemex.sdk.common.model;

import core.StringUtils;

public class ErrorModel {

    private String code;
    private String description;
    private String extraInfo;

    public ErrorModel() {
    }

    public ErrorModel(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * For code "E1", description "Bad" and no extra info this yields "API Error: code E1. Bad";
     * with an empty code it yields "API Error: Bad"; a null description is appended as "null".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("API Error:");
        if (!StringUtils.isNullOrEmpty(code)) {
            builder.append(" code ");
            builder.append(code);
            builder.append(".");
        }
        builder.append(" ");
        builder.append(description);
        if (!StringUtils.isNullOrEmpty(extraInfo)) {
            builder.append(". ");
            builder.append(extraInfo);
        }
        return builder.toString();
    }
}
