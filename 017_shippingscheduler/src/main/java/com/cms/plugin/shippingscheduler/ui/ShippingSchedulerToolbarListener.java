/*
 * Callbacks the shipping scheduler toolbar sends when the sort, the view filter or one of four
 * search texts changes; an empty string means a search was cleared.
 */
package com.cms.plugin.shippingscheduler.ui;

public interface ShippingSchedulerToolbarListener {
    void sortByChanged(ShippingSchedulerToolbar.SortBy sortBy, boolean isAscendingOrder);

    void findPartChanged(String findPart);

    void findTrailerIDChanged(String trailerID);

    void findRANChanged(String ran);

    void viewFilterSelected(ShippingSchedulerToolbar.ViewFilter filter);

    void findBOLChanged(String bol);
}
