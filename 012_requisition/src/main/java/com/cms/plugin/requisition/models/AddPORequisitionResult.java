package com.cms.plugin.requisition.models;

import com.cms.plugin.data.newreq.ServiceResponseMessage;

import java.util.List;

/**
 * The server's outcome for one requisition row: the row it answers (RowID, the index of the item
 * sent), its status, the requisition number given and any error messages (null when none).
 */
public class AddPORequisitionResult {
    /**
     * RowID is the index of the item sent, as text. It is how a result is paired with its row.
     */
    private String rowId;
    private String requestStatus;
    private String requisitionNumber;
    /**
     * Null when the server sent no messages, so check before iterating.
     */
    private List<ServiceResponseMessage> messages;

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public String getRequisitionNumber() {
        return requisitionNumber;
    }

    public void setRequisitionNumber(String requisitionNumber) {
        this.requisitionNumber = requisitionNumber;
    }

    public List<ServiceResponseMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<ServiceResponseMessage> messages) {
        this.messages = messages;
    }
}
