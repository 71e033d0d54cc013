package com.cms.production.util;

import java.util.EventListener;

/**
 * Told whether selecting a production also highlights the other sequences of its work order.
 */
public interface SelectedSequenceOptionsListener extends EventListener {

    /**
     * true: selecting a production also highlights its work order's other sequences.
     */
    public void selectedSequenceOptionsChanged(boolean highlightWorkOrder);
}
