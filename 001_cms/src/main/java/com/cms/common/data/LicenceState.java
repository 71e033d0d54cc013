package com.cms.common.data;

/**
 * The state of an optional licence as the start-up code reports it.
 */
public enum LicenceState {
    VALID
}
