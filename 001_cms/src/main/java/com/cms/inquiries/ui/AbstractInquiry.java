package com.cms.inquiries.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.inquiries.core.InquiryFactory;
import com.cms.inquiries.core.InquiryResult;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * One inquiry card: it asks for a part (and, for some inquiries, a customer), sends one request
 * and shows the fields of the answer in a table. Pointed at an order, the request also carries
 * the order number, so that the server answers for the order's customer; pointed at an order
 * item, it carries the item number too and is run at once for the item's part.
 */
public abstract class AbstractInquiry extends JPanel implements CmsDataModelWrapper {

    private final JTextField txtPartNumber = new JTextField(12);
    private final JTextField txtCustomerCode = new JTextField(10);
    private final JButton btnInquire = new JButton("Inquire");
    private final JLabel lblStatus = new JLabel(" ");
    /**
     * Read-only: the table only shows the answer.
     */
    private final DefaultTableModel resultModel = new DefaultTableModel(new Object[] { "Field", "Value" }, 0) {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JTable resultTable = new JTable(resultModel);

    private int orderNumber;
    private int itemNumber;

    protected AbstractInquiry() {
        // Fixed component names, so the parts can be found by name; other code may rely on them.
        setName(getClass().getSimpleName());
        txtPartNumber.setName("partNumber");
        txtCustomerCode.setName("customerCode");
        btnInquire.setName("inquire");
        resultTable.setName("inquiryResult");
        lblStatus.setName("inquiryStatus");

        JPanel keys = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(2, 2, 2, 2);
        gc.anchor = GridBagConstraints.WEST;
        gc.gridy = 0;
        keys.add(new JLabel("Part"), gc);
        keys.add(txtPartNumber, gc);
        // Called from the constructor, before a subclass's own fields are set, so an override must
        // not depend on them.
        if (asksForCustomer()) {
            gc.gridy = 1;
            keys.add(new JLabel("Customer"), gc);
            keys.add(txtCustomerCode, gc);
        }
        // Back to row 0, so the button sits after the part field whether or not the customer row
        // exists.
        gc.gridy = 0;
        keys.add(btnInquire, gc);

        ActionListener inquire = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                inquire();
            }
        };
        btnInquire.addActionListener(inquire);
        // Enter in either field also sends the inquiry.
        txtPartNumber.addActionListener(inquire);
        txtCustomerCode.addActionListener(inquire);

        setLayout(new BorderLayout(0, 4));
        add(keys, BorderLayout.NORTH);
        add(new JScrollPane(resultTable), BorderLayout.CENTER);
        add(lblStatus, BorderLayout.SOUTH);
    }

    /** The name of the request this inquiry sends. */
    protected abstract String getRequestName();

    /** The name of the response that answers it. */
    protected abstract String getResponseName();

    /** Whether the inquiry asks for a customer as well as a part. */
    protected boolean asksForCustomer() {
        return false;
    }

    /**
     * Points the inquiry at an order: later inquiries are for its customer. An inquiry already
     * showing a part is run again.
     */
    public void updateOrder(int orderNumber) {
        // Pointing at an order clears the item and the customer, so answers come for the order's
        // customer; the part is kept.
        this.orderNumber = orderNumber;
        this.itemNumber = 0;
        txtCustomerCode.setText("");
        // Sent again only when a part is entered; otherwise nothing is sent until the user asks.
        if (getPartNumber().length() > 0) {
            inquire();
        }
    }

    /**
     * Points the inquiry at an item of an order and runs it for the item's part.
     */
    public void updateOrderItem(int orderNumber, int itemNumber) {
        this.orderNumber = orderNumber;
        this.itemNumber = itemNumber;
        // Part and customer are cleared because the request goes by the order item; the answer
        // fills them back in through setDataModel.
        txtPartNumber.setText("");
        txtCustomerCode.setText("");
        inquire();
    }

    public String getPartNumber() {
        return txtPartNumber.getText().trim();
    }

    public void setPartNumber(String partNumber) {
        txtPartNumber.setText(partNumber);
    }

    public String getCustomerCode() {
        return txtCustomerCode.getText().trim();
    }

    public void setCustomerCode(String customerCode) {
        txtCustomerCode.setText(customerCode);
    }

    /**
     * Sends the request for the part entered (or the order item's part); an inquiry with neither
     * asks for a part and sends nothing.
     */
    public void inquire() {
        // An order item alone is enough; PartNumber is then sent empty.
        if (getPartNumber().length() == 0 && itemNumber == 0) {
            lblStatus.setText("Enter a part number.");
            return;
        }
        Request request = new Request(InquiryFactory.getInquiryDescriptor(getRequestName(), getResponseName()), this);
        // Always sent, empty when the order item stands for the part.
        request.addOption(new SimpleElement("PartNumber", getPartNumber()));
        if (asksForCustomer()) {
            request.addOption(new SimpleElement("CustomerCode", getCustomerCode()));
        }
        if (orderNumber > 0) {
            request.addOption(new SimpleElement("OrderNumber", Integer.toString(orderNumber)));
        }
        if (itemNumber > 0) {
            request.addOption(new SimpleElement("ItemNumber", Integer.toString(itemNumber)));
        }
        // Only failures are handled here. An answer shows through setDataModel, which also clears
        // the status.
        request.addNewResponseListener(new NewResponseListener() {
            public void requestSucceeded() {
            }

            public void requestSucceeded(ServiceResponseMessageList msg) {
            }

            public void requestFailed(ServiceResponseMessageList msg) {
                showFailure(msg);
            }

            public void requestFailed(ServiceResponseMessageList msg, Object data) {
                showFailure(msg);
            }
        });
        // The status is set before dispatch, so a failure reported afterwards replaces it.
        lblStatus.setText("Inquiring...");
        RequestResponseDispatcher.dispatchRequest(request);
    }

    private void showFailure(final ServiceResponseMessageList messages) {
        // Posted to the event thread because this callback's thread is not fixed here.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                StringBuilder text = new StringBuilder();
                // A null list, or one with no messages, gives the general text; several messages
                // are joined by single spaces.
                for (int i = 0; messages != null && i < messages.getMessageCount(); i++) {
                    text.append(i > 0 ? " " : "").append(messages.getMessage(i).getMessage());
                }
                lblStatus.setText(text.length() == 0 ? "The inquiry failed." : text.toString());
            }
        });
    }

    /**
     * Shows the answer: one row a field; the part and customer it was for fill the key fields.
     */
    public void setDataModel(CmsDataModel model) {
        // Anything but an InquiryResult is ignored, leaving the table and status as they were.
        if (!(model instanceof InquiryResult)) {
            return;
        }
        InquiryResult result = (InquiryResult) model;
        // The old rows go first, so an empty result leaves an empty table.
        resultModel.setRowCount(0);
        for (int i = 0; i < result.getDataCount(); i++) {
            resultModel.addRow(new Object[] { result.getLabel(i), result.getValue(i) });
        }
        // Matches the handler's label for a top-level PartNumber element; a field nested in a
        // group carries a prefix and does not match.
        String part = result.getValue("Part Number");
        if (part != null && part.length() > 0) {
            txtPartNumber.setText(part);
        }
        String customer = result.getValue("Customer Code");
        // The customer is filled in only when the card shows the customer field.
        if (asksForCustomer() && customer != null && customer.length() > 0) {
            txtCustomerCode.setText(customer);
        }
        // A single space rather than "", so the label keeps its height.
        lblStatus.setText(" ");
    }

    public void dataModelUpdated() {
    }

    /** The table of the answer's fields. */
    public JTable getResultTable() {
        return resultTable;
    }

    /** The text under the table: empty, "Inquiring..." or the server's messages. */
    public String getStatusText() {
        return lblStatus.getText();
    }
}
