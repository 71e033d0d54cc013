package com.cms.common.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A code and its description (value), with optional child entries for code trees.
 */
public class CodeValue {
    /** View that shows only the code. */
    public static final int CODE = 0;
    /** View that shows the code and the value. */
    public static final int CODE_VALUE = 1;

    private String code;
    private String value;
    /**
     * Empty for a plain code value. Only code trees add children.
     */
    private final List<CodeValue> children = new ArrayList<CodeValue>();

    public CodeValue() {
    }

    public CodeValue(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public void addChild(CodeValue child) {
        children.add(child);
    }

    /** The child entries, in the order they were added. */
    public List<CodeValue> getChildren() {
        // Returns the live list. Adding to it adds children to this entry.
        return children;
    }

    /**
     * The code: callers take a chosen entry's code as {@code getSelectedItem().toString()};
     * combo boxes show the value through their own display text.
     */
    @Override
    public String toString() {
        // Null when the code was never set, e.g. after the no-argument constructor.
        return getCode();
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
