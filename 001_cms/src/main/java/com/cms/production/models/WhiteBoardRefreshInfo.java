package com.cms.production.models;

/**
 * The white board's refresh settings: mode 0 = manual, 1 = automatic every rate minutes.
 */
public class WhiteBoardRefreshInfo {

    public static final int MANUAL = 0;
    public static final int AUTOMATIC = 1;

    /**
     * MANUAL or AUTOMATIC; the constructor does not check.
     */
    private int refreshMode;
    /**
     * Minutes between refreshes, meaningful in AUTOMATIC mode.
     */
    private int refreshRate;

    public WhiteBoardRefreshInfo(int refreshMode, int refreshRate) {
        this.refreshMode = refreshMode;
        this.refreshRate = refreshRate;
    }

    public int getRefreshMode() {
        return refreshMode;
    }

    public int getRefreshRate() {
        return refreshRate;
    }
}
