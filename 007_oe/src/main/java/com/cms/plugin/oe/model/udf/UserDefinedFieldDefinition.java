package com.cms.plugin.oe.model.udf;

import java.util.ArrayList;

/**
 * One entry of a user-defined field template: the field's number and title, its type ('A' text,
 * 'N' numeric), size and decimals, and the values it may take (none means any value).
 */
public class UserDefinedFieldDefinition {

    private int number;
    private String title = "";
    private char type;
    private int size;
    private int decimals;
    /**
     * An empty list means any value is allowed. Values keep insertion order and duplicates are
     * kept.
     */
    private ArrayList<String> verificationValues = new ArrayList<String>();

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public char getType() {
        return type;
    }

    public void setType(char type) {
        this.type = type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getDecimals() {
        return decimals;
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public void addVerificationValue(String value) {
        verificationValues.add(value);
    }

    public int getVerificationValueCount() {
        return verificationValues.size();
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to getVerificationValueCount() - 1.
     */
    public String getVerificationValue(int index) {
        return verificationValues.get(index);
    }
}
