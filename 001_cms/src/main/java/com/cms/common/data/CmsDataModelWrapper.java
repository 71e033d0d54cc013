package com.cms.common.data;

/**
 * The receiver of a request's data: the dispatcher hands it the model a response filled.
 */
public interface CmsDataModelWrapper extends DataModelListener {
    /**
     * Called with the model a response filled. As a DataModelListener, the receiver can also be
     * told of later changes.
     */
    void setDataModel(CmsDataModel model);
}
