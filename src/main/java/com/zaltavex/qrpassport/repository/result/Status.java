/*
 * Lifecycle states a Resource reports, set by the loading, error and success factories.
 */
package com.zaltavex.qrpassport.repository.result;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
