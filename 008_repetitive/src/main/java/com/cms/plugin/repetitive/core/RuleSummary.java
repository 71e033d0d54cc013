/*
 * Lightweight view of a rule: name and description are stored as the inherited CodeValue code and
 * value, and only the colour is kept in a field here.
 */
package com.cms.plugin.repetitive.core;

import com.cms.common.data.CodeValue;

import java.awt.Color;

public class RuleSummary extends com.cms.common.data.CodeValue{
    private Color color;

    public RuleSummary() {

    }
    public void setName(String name) {
        this.setCode(name);
    }
    public void setDescription(String description) {
        this.setValue(description);
    }
    public void setColor(Color color) {
        this.color = color;
    }
    public String getName() {
        return this.getCode();
    }
    public String getDescription() {
        return this.getValue();
    }
    public java.awt.Color getColor() {
        return color;
    }

}
