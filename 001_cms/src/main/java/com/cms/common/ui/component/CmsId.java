package com.cms.common.ui.component;

/**
 * A component that carries an identifier, e.g. the "row:column" id of a screen field.
 */
public interface CmsId {

    String getId();

    /**
     * In the shown implementations the id stays null until this is called.
     */
    void setId(String id);
}
