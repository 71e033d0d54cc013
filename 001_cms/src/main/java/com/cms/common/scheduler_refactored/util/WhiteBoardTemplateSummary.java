package com.cms.common.scheduler_refactored.util;

/**
 * The name and description of one saved whiteboard (or monitor group) template.
 */
public class WhiteBoardTemplateSummary {

    private final String name;
    private final String description;

    public WhiteBoardTemplateSummary(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String toString() {
        // The name alone. Renderers other than TemplateListRenderer show this text.
        return name;
    }
}
