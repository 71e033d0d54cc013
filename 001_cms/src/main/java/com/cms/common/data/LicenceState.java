package com.cms.common.data;

/**
 * The state of an optional licence as the start-up code reports it: valid, not held (INVALID)
 * or run out (EXPIRED).
 */
public enum LicenceState {
    VALID,
    INVALID,
    EXPIRED
}
