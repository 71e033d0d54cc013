/*
 * Describes one page of a list as 1-based start and end indexes plus a total count, and derives
 * the neighbouring pages from it. Each navigation method returns a new range with the same page
 * size and leaves this one unchanged. The new range's total starts at 0, so callers must set it
 * before asking whether paging down is possible.
 */
package com.cms.common.ui.selectors.filtertable.models;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

public class ContentRange {

    public static final String XML_ELEMENT_START_INDEX = "StartIndex";
    public static final String XML_ELEMENT_END_INDEX = "EndIndex";
    public static final String XML_ELEMENT_TOTAL = "Total";

    public static final String XML_ELEMENT_CONTENT_RANGE = "Content-Range";
    public static final String XML_ELEMENT_RANGE = "Range";

    private int startIndex;
    private int endIndex;
    private int total;
    /**
     * Defaults to 50. The constructor copies this default into endIndex, and a later setPageSize
     * does not change endIndex.
     */
    private int pageSize = 50;

    public ContentRange() {
        startIndex = 1;
        endIndex = pageSize;
        total = 0;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        // Values below 1 are raised to 1; no upper bound is checked.
        if (startIndex < 1) {
            this.startIndex = 1;
        } else {
            this.startIndex = startIndex;
        }
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public ContentRange getRangeForPageUp() {
        ContentRange contentRange = new ContentRange();
        contentRange.setPageSize(pageSize);
        // With page size 50, start 101 gives 51..100. Start 31 gives end 30 and start -19, which
        // is raised to 1, so the result is 1..30. When page-up is not allowed, the fresh range
        // stays at 1..50 from its constructor.
        if (isPageUpAllowed()) {
            contentRange.setEndIndex(startIndex - 1);
            contentRange.setStartIndex(startIndex - pageSize);
            if (contentRange.getStartIndex() < 1) {
                contentRange.setStartIndex(1);
                contentRange.setEndIndex(contentRange.getPageSize());
            }
        }
        return contentRange;
    }

    public ContentRange getRangeForPageDown() {
        ContentRange contentRange = new ContentRange();
        contentRange.setPageSize(pageSize);
        if (isPageDownAllowed()) {
            // No check against total: end 50 with page size 50 gives 51..100 even when total is
            // 60.
            contentRange.setStartIndex(endIndex + 1);
            contentRange.setEndIndex(endIndex + pageSize);
        }
        return contentRange;
    }

    public ContentRange getInitialRange() {
        ContentRange contentRange = new ContentRange();
        contentRange.setPageSize(pageSize);
        contentRange.setStartIndex(1);
        contentRange.setEndIndex(pageSize);
        return contentRange;
    }

    public boolean isPageUpAllowed() {
        return startIndex > 1;
    }

    public boolean isPageDownAllowed() {
        return total > endIndex;
    }

    public SaxRepresentable[] getDetails() {
        // Only the two indexes are emitted; total is left out.
        SaxRepresentable[] rangeDetails = new SaxRepresentable[2];
        rangeDetails[0] = new SimpleElement(XML_ELEMENT_START_INDEX, Integer.toString(startIndex));
        rangeDetails[1] = new SimpleElement(XML_ELEMENT_END_INDEX, Integer.toString(endIndex));
        return rangeDetails;
    }
}
