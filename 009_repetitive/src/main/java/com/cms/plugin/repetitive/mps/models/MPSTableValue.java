package com.cms.plugin.repetitive.mps.models;

import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.common.ui.component.renderer.DoubleDocumentTableCellRenderer;
import com.cms.common.ui.editors.GenericTableCellEditor;
import com.cms.plugin.repetitive.mps.ui.MPSComponentFactory;
import com.cms.plugin.repetitive.mps.ui.MPSTableValueDocument;

/**
 * An implementation of this class enumerates the values to be displayed in the MPSTable object.
 * 
 */
public abstract class MPSTableValue {
    protected MPSBucket bucket;
    protected static DoubleDocumentTableCellRenderer renderer = null;
    protected GenericTableCellEditor editor;

    /**
     * The bucket is kept by reference, so setValue and the renderers act on the same bucket the
     * row was built from.
     */
    public MPSTableValue(MPSBucket bucket) {
        super();
        this.bucket = bucket;
    }

    public MPSBucket getBucket() {
        return bucket;
    }

    public abstract Object getValue();

    public boolean isEditable() {
        return false;
    }

    /**
     * This base version stores nothing and only tells the bucket's listeners that something
     * changed. Subclasses that allow editing have to save the value themselves.
     */
    public void setValue(Object value) {
        this.bucket.fireDataChanged();
    }

    public CmsTableCellRenderer getRenderer() {
        return MPSComponentFactory.getMpsTableValueRenderer();
    }

    /**
     * Use this method to create the document component for the editor.
     * 
     * @return the document for the editor
     */
    public MPSTableValueDocument getDocument() {
        return MPSComponentFactory.getDefaultBigDecimalDocument();
    }

}
