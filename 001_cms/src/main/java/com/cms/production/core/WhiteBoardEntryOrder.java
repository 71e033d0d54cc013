package com.cms.production.core;

/**
 * Orders white board entries by start time, entries without a start time last.
 */
public final class WhiteBoardEntryOrder {

    private WhiteBoardEntryOrder() {
    }

    public static int compare(WhiteBoardEntry a, WhiteBoardEntry b) {
        if (a.getStartTime() == null) {
            // Two entries without a start compare equal, so a stable sort keeps their order.
            return b.getStartTime() == null ? 0 : 1;
        }
        if (b.getStartTime() == null) {
            return -1;
        }
        return a.getStartTime().compareTo(b.getStartTime());
    }
}
