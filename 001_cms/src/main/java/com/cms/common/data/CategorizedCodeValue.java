package com.cms.common.data;

/**
 * A code value that also names the category it is grouped under.
 */
public class CategorizedCodeValue extends CodeValue {
    private final String category;

    public CategorizedCodeValue(String code, String value, String category) {
        super(code, value);
        // Fixed at construction. Code and value can still be changed through CodeValue.
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
