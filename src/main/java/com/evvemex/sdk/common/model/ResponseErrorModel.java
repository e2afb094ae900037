package com.evvemex.sdk.common.model;

/**
 * Body of replies that carry nothing but, at most, an error.
 */
public class ResponseErrorModel extends ErrorModel {
}
