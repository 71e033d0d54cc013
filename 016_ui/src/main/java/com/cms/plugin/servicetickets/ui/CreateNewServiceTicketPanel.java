package com.cms.plugin.servicetickets.ui;

import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsRadioButton;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.core.SelectionChangeListener;
import com.cms.common.ui.generic_selector.server_filtering_selector.ComboBoxSelector;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.CreateNewServiceTicketInfo;
import com.cms.plugin.servicetickets.models.WarrantiedPSNProductList;
import com.cms.plugin.servicetickets.models.WarrantiedPSNProductListEntry;
import com.cms.plugin.servicetickets.models.WarrantiedPSNProductListTableModel;
import com.cms.plugin.servicetickets.models.WarrantiedProductList;
import com.cms.plugin.servicetickets.models.WarrantiedProductListEntry;
import com.cms.plugin.servicetickets.models.WarrantiedProductListTableModel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

/**
 * This is the main panel for creating a service ticket. The user works with 5 panels inside a CardLayout.
 * <p/>
 * <B>Service Type Panel</B>: To select the type of service ticket, namely Customer or Internal Asset.
 * <p/>
 * <B>Customer Panel</B> - To enter a product serial number or select a customer for the ticket.
 * <B>Internal Asset Panel</B> - To select a resource, tool or container that the user wants to create the ticket for.
 * <p/>
 * <B>Product List Panel</B> - To display a list of warrantied products. <B>PSN Product List Panel</B> - To display a list of warrantied products
 * with a product serial number.
 */
public class CreateNewServiceTicketPanel extends InsetPanel {
    private static final Dimension WARRANTIED_PRODUCT_TABLE_SIZE = new Dimension(650, 250);
    private static ResourceBundle uiText = null;
    // Service Ticket Type components (Customer or Internal Asset)
    private CmsLabel lblServiceType;
    private CmsRadioButton rdoServiceTypeCustomer;
    private CmsRadioButton rdoServiceTypeInternalAsset;
    // Customer Panel components (Product Serial Number or Customer ID)
    private CmsRadioButton rdoSerialNumber;
    private CmsRadioButton rdoCustomerID;
    // Internal Asset components(Resource, Tool or Container)
    private CmsRadioButton rdoResource;
    private CmsRadioButton rdoTool;
    private CmsRadioButton rdoContainer;
    // Other miscellaneous fields
    private CmsTextField txtProductSerialNumber;
    private CmsComboBox cmbResource;
    private CmsComboBox cmbTool;
    private CmsComboBox cmbContainer;
    private ComboBoxSelector cmbCustomer;
    // ButtonGroups to make radioButtons either/or
    private ButtonGroup grpServiceType;
    private ButtonGroup grpInternalAsset;
    private ButtonGroup grpCustomerType;
    // Information object holding the data needed to create a service ticket
    private CreateNewServiceTicketInfo inzInfo;
    // Listeners notified about which forms are filled out correctly
    private ArrayList<InzServiceTicketFormListener> formOkToSendListenerList = new ArrayList<InzServiceTicketFormListener>();
    // List of sub panels
    public ServiceTicketTypePanel typePanel;
    public InternalAssetTypePanel internalPanel;
    public CustomerTypePanel customerTypePanel;
    public WarrantiedProductListTablePanel productListTable;
    // List of product tables in a different JPanel
    private WarrantiedPSNProductListTablePanel psnProductListTable;
    private WarrantiedProductList productList;
    private WarrantiedPSNProductList psnProductList;
    // The cardLayout that will be used to make one of the 5 panels be visible
    private CardLayout cardLayout;
    // Static strings used by the cardLayout to show a particular panel name
    private static final String TYPE_PANEL = "TYPE PANEL";
    private static final String INTERNAL_ASSET_PANEL = "INTERNAL ASSET PANEL";
    private static final String CUSTOMER_TYPE_PANEL = "CUSTOPER TYPE";
    private static final String PRODUCT_LIST_PANEL = "PRODUCT LIST PANEL";
    private static final String PSN_PRODUCT_LIST_PANEL = "PSN PRODUCT LIST PANEL";

    /**
     * Constructor requires a CreateNewServiceTicketInfo which is filled with the data needed to create the ticket.
     * @param inzInfo the ticket information to populate
     */
    public CreateNewServiceTicketPanel(CreateNewServiceTicketInfo inzInfo) {
        this.inzInfo = inzInfo;
        init();
    }

    /**
     * This method will populate the CreateNewServiceTicketInfo with the correct properties needed to create a service ticket. Depending on which radio buttons are
     * selected, the corresponding values will be pulled from their components to populate CreateNewServiceTicketInfo.
     */
    private void updInzInfo() {
        // Reset first so nothing from a branch that is no longer selected stays behind.
        // validateForms treats empty strings and a product number of 0 as "not chosen", so the
        // branch below must fill only the fields of the current selection.
        inzInfo.clearData();
        if (rdoServiceTypeCustomer.isSelected()) {
            // Service type 1 is Customer and 2 is Internal Asset. validateForms tests these same
            // numbers, so both places must change together.
            inzInfo.setServiceType(1);
            inzInfo.setServiceItemType("FS");
            if (rdoSerialNumber.isSelected()) {
                inzInfo.setProductSerialNumber(txtProductSerialNumber.getText());
                // The product number comes only from the row selected in the PSN table. With no
                // row selected it keeps the value set by clearData.
                WarrantiedPSNProductListEntry entry = psnProductListTable.getSelectedEntry();
                if (entry != null) {
                    inzInfo.setProductNumber(entry.getProductNumber());
                }
            } else if (rdoCustomerID.isSelected()) {
                inzInfo.setCustomer(cmbCustomer.getSelection());
                // For the customer path the product comes from the other table, the plain
                // warrantied product list.
                WarrantiedProductListEntry entry = productListTable.getSelectedEntry();
                if (entry != null) {
                    inzInfo.setProductNumber(entry.getProductNumber());
                }
            }
        } else if (rdoServiceTypeInternalAsset.isSelected()) {
            inzInfo.setServiceType(2);
            if (rdoResource.isSelected()) {
                inzInfo.setServiceItemType("EQ");
                // Requires the combo box to have a selected item, because toString is called on
                // the selection directly.
                inzInfo.setResource(cmbResource.getSelectedItem().toString());
            } else if (rdoTool.isSelected()) {
                inzInfo.setServiceItemType("TL");
                inzInfo.setTool(cmbTool.getSelectedItem().toString());
            } else if (rdoContainer.isSelected()) {
                inzInfo.setServiceItemType("RC");
                inzInfo.setContainer(cmbContainer.getSelectedItem().toString());
            }
        }
    }

    /**
     * Enables or disables the Customer Panel components (Product Serial Number or Customer ID) according to the current selection
     */
    private void enableServiceTypeCustomerComponents() {
        // Deferred with invokeLater, so the enabled state is worked out on the event thread from
        // the radio selection as it stands when the task runs, after the current event has
        // finished.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                rdoSerialNumber.setEnabled(rdoServiceTypeCustomer.isSelected());
                rdoCustomerID.setEnabled(rdoServiceTypeCustomer.isSelected());
                // The field follows its own radio button only, not the service type.
                txtProductSerialNumber.setEnabled(rdoSerialNumber.isSelected());
                cmbCustomer.setEnabled(rdoCustomerID.isSelected());
            }
        });
    }

    /**
     * Enables or disables the Internal Asset Panel components (Resource, Tool or Container) according to the current selection
     */
    private void enableInternalAssetComponents() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                rdoContainer.setEnabled(rdoServiceTypeInternalAsset.isSelected());
                rdoTool.setEnabled(rdoServiceTypeInternalAsset.isSelected());
                rdoResource.setEnabled(rdoServiceTypeInternalAsset.isSelected());
                cmbTool.setEnabled(rdoTool.isSelected());
                cmbResource.setEnabled(rdoResource.isSelected());
                cmbContainer.setEnabled(rdoContainer.isSelected());
            }
        });
    }

    /**
     * Adjusts the enabled/disabled status of the customer and internal asset components.
     */
    private void enableServiceTypeComponents() {
        enableServiceTypeCustomerComponents();
        enableInternalAssetComponents();
    }

    /**
     * <u><b>Initialize Components</b></u>
     * <p/>
     * Creates the radio buttons, text field and combo boxes, groups the radio buttons, builds the sub panels and adds them to the card layout, and registers the
     * listeners that keep the ticket information up to date and revalidate the forms.
     * <p/>
     * By default the Customer service type, the product serial number and the container are selected.
     */
    private void init() {
        // buildLabel reads the static uiText, so the bundle must be loaded before the first label
        // is built on the next line.
        uiText = ServiceTicketsTaskController.getBundle();
        lblServiceType = buildLabel("serviceType");
        rdoSerialNumber = new CmsRadioButton(uiText.getString("productSerialNumber"));
        txtProductSerialNumber = new CmsTextField(new GenericDocument(30, true));
        txtProductSerialNumber.addFocusListener( new FocusListener()
        {
            public void focusGained( FocusEvent e )
            {
            }

            public void focusLost( FocusEvent e )
            {
                // The text is also pushed on focus loss, alongside the per-keystroke document
                // listener below.
                inzInfo.setProductSerialNumber( txtProductSerialNumber.getText() );
                validateForms();
            }
        });
        rdoCustomerID = new CmsRadioButton(uiText.getString("customerId"));
        rdoServiceTypeCustomer = new CmsRadioButton(uiText.getString("customer"));
        cmbCustomer = SelectorFactory.getCustomerSelector(SelectorFactory.SERVICE_TICKETS);
        cmbCustomer.setFilter(1);

        rdoServiceTypeInternalAsset = new CmsRadioButton(uiText.getString("internalAsset"));
        rdoResource = new CmsRadioButton(uiText.getString("resource"));
        rdoTool = new CmsRadioButton(uiText.getString("tool"));
        cmbTool = ServiceTicketComponentFactory.getToolListComboBox();
        rdoContainer = new CmsRadioButton(uiText.getString("container"));
        cmbContainer = ServiceTicketComponentFactory.getContainerComboBox();
        cmbResource = ServiceTicketComponentFactory.getResourceComboBox();
        grpServiceType = new ButtonGroup();
        grpServiceType.add(rdoServiceTypeCustomer);
        grpServiceType.add(rdoServiceTypeInternalAsset);
        // SET THE DEFAULT, CREATE CUSTOMER
        rdoServiceTypeCustomer.setSelected(true);
        grpInternalAsset = new ButtonGroup();
        grpInternalAsset.add(rdoTool);
        grpInternalAsset.add(rdoContainer);
        grpInternalAsset.add(rdoResource);
        rdoContainer.setSelected(true);
        grpCustomerType = new ButtonGroup();
        grpCustomerType.add(rdoSerialNumber);
        grpCustomerType.add(rdoCustomerID);
        rdoSerialNumber.setSelected(true);
        // Panels that will be shown in the CardLayout
        typePanel = new ServiceTicketTypePanel();
        internalPanel = new InternalAssetTypePanel();
        customerTypePanel = new CustomerTypePanel();
        productList = new WarrantiedProductList();
        productListTable = new WarrantiedProductListTablePanel();
        psnProductList = new WarrantiedPSNProductList();
        psnProductListTable = new WarrantiedPSNProductListTablePanel();
        // The parent panel will have a card layout that will show any of the 5 panels
        cardLayout = new CardLayout();
        // CardLayout first shows the first card added, so the type panel added next is what the
        // user sees initially.
        setLayout(cardLayout);
        add(TYPE_PANEL, typePanel);
        add(INTERNAL_ASSET_PANEL, internalPanel);
        add(CUSTOMER_TYPE_PANEL, customerTypePanel);
        add(PRODUCT_LIST_PANEL, productListTable);
        add(PSN_PRODUCT_LIST_PANEL, psnProductListTable);
        // This must run after every radio button and field exists, because it reads and changes
        // all of them.
        enableServiceTypeComponents();

        // The values set here are rebuilt anyway by updInzInfo inside validateForms. The listener
        // mainly exists to trigger that revalidation.
        rdoServiceTypeCustomer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(rdoServiceTypeCustomer.isSelected()) {
                    inzInfo.setServiceType(1);
                    inzInfo.setServiceItemType("FS");
                    validateForms();
                }
            }
        });
        rdoSerialNumber.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                txtProductSerialNumber.setEnabled(rdoSerialNumber.isSelected());
                validateForms();
            }
        });
        rdoCustomerID.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmbCustomer.setEnabled(rdoCustomerID.isSelected());
                validateForms();
            }
        });
        cmbCustomer.addSelectionChangeListener(new SelectionChangeListener() {
            public void selectionChanged(String key, String desc) {
                inzInfo.setCustomer(cmbCustomer.getSelection());
                validateForms();
            }
        });
        // Fires on every inserted or removed character, so validateForms runs once per keystroke
        // while the serial number is typed.
        txtProductSerialNumber.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                validate();
            }

            public void removeUpdate(DocumentEvent e) {
                validate();
            }

            public void changedUpdate(DocumentEvent e) {
                validate();
            }

            private void validate() {
                inzInfo.setProductSerialNumber(txtProductSerialNumber.getText());
                validateForms();
            }
        });
        rdoServiceTypeInternalAsset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(rdoServiceTypeInternalAsset.isSelected()) {
                    inzInfo.setServiceType(2);
                    validateForms();
                }
            }
        });
        rdoResource.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(rdoResource.isSelected()) {
                    inzInfo.setServiceItemType("EQ");
                    validateForms();
                }
            }
        });
        // An ItemListener gets both a deselect and a select event for one change, so this runs
        // twice per new choice. Both times it reads the current selection.
        cmbResource.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                inzInfo.setResource(cmbResource.getSelectedItem().toString());
                validateForms();
            }
        });
        rdoTool.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(rdoTool.isSelected()) {
                    inzInfo.setServiceItemType("TL");
                    validateForms();
                }
            }
        });
        cmbTool.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                inzInfo.setTool(cmbTool.getSelectedItem().toString());
                validateForms();
            }
        });
        rdoContainer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(rdoContainer.isSelected()) {
                    inzInfo.setServiceItemType("RC");
                    validateForms();
                }
            }
        });
        cmbContainer.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                inzInfo.setContainer(cmbContainer.getSelectedItem().toString());
                validateForms();
            }
        });
    }

    /**
     * Shows the <b>ServiceTicketTypePanel</b> with the service ticket type components.
     */
    public void displayServiceTypePanel() {
        enableServiceTypeComponents();
        cardLayout.show(this, TYPE_PANEL);
    }

    /**
     * Shows the <b>InternalAssetTypePanel</b> with the internal asset components (Resource, Tool or Container).
     */
    public void displayInteralAssetPanel() {
        enableServiceTypeComponents();
        cardLayout.show(this, INTERNAL_ASSET_PANEL);
    }

    /**
     * Shows the <b>CustomerTypePanel</b> with the customer components (Product Serial Number or Customer).
     */
    public void displayCustomerTypePanel() {
        enableServiceTypeComponents();
        cardLayout.show(this, CUSTOMER_TYPE_PANEL);
    }

    /**
     * Get the table model that contains the collection of WarrantiedProductListEntry records
     * @return the warrantied product table model
     */
    public WarrantiedProductListTableModel getProductListTableModel() {
        return productListTable.getTableModel();
    }

    /**
     * Shows the <b>WarrantiedProductListTablePanel</b> with the table of warrantied products.
     */
    public void displayCustomerProductListPanel() {
        enableServiceTypeComponents();
        cardLayout.show(this, PRODUCT_LIST_PANEL);
    }

    /**
     * Get the table model that contains the collection of WarrantiedPSNProductListEntry records
     * @return the warrantied PSN product table model
     */
    public WarrantiedPSNProductListTableModel getPSNProductListTableModel() {
        return psnProductListTable.getTableModel();
    }

    /**
     * Shows the <b>WarrantiedPSNProductListTablePanel</b> with the table of warrantied products with a product serial number.
     */
    public void displayPSNProductListPanel() {
        enableServiceTypeComponents();
        cardLayout.show(this, PSN_PRODUCT_LIST_PANEL);
    }

    /**
     * Updates the CreateNewServiceTicketInfo from the components, refreshes the enabled state of the components and notifies all listeners which of the forms
     * (service type, customer type, product, PSN product and internal asset) are filled out correctly.
     */
    public void validateForms() {
        boolean serviceTypeOk = false;
        boolean customerTypeOk = false;
        boolean productOk = false;
        boolean psnProductOk = false;
        boolean internalAssetOk = false;

        updInzInfo();
        enableServiceTypeComponents();
        // A non-empty serial number is checked before the customer. When one is present the
        // customer branch is not considered, and a found product sets psnProductOk rather than
        // productOk.
        if(inzInfo.getServiceType() == 1) {
            serviceTypeOk = true;
            if(!inzInfo.getProductSerialNumber().equals("")) {
                customerTypeOk = true;
                // A product number of 0 means no product row was selected.
                if(inzInfo.getProductNumber() != 0) {
                    psnProductOk = true;
                }
            } else if(!inzInfo.getCustomer().equals("")) {
                customerTypeOk = true;
                if(inzInfo.getProductNumber() != 0) {
                    productOk = true;
                }
            }
        } else if(inzInfo.getServiceType() == 2) {
            serviceTypeOk = true;
            // Any one non-empty asset value is enough. Only the one matching the selected radio is
            // filled, because updInzInfo cleared the rest.
            if(!inzInfo.getContainer().equals("")) {
                internalAssetOk = true;
            } else if(!inzInfo.getTool().equals("")) {
                internalAssetOk = true;
            } else if(!inzInfo.getResource().equals("")) {
                internalAssetOk = true;
            }
        }
        // Every listener gets all five flags on every call, including those that are false, so
        // each listener can reset its state from them alone.
        Iterator<InzServiceTicketFormListener> iter = formOkToSendListenerList.iterator();
        while(iter.hasNext()) {
            InzServiceTicketFormListener formOkToSendListener = iter.next();
            formOkToSendListener.isServiceTypeFormOk(serviceTypeOk);
            formOkToSendListener.isCustomerTypeFormOk(customerTypeOk);
            formOkToSendListener.isProductFormOk(productOk);
            formOkToSendListener.isPSNProductFormOk(psnProductOk);
            formOkToSendListener.isInternalAssetFormOk(internalAssetOk);
        }
    }


    /**
     * Add a listener
     * @param listener
     */
    public void addInzServiceTicketFormListener(InzServiceTicketFormListener listener) {
        formOkToSendListenerList.add(listener);
    }

    /**
     * Removes a listener
     * @param listener
     */
    public void removeInzServiceTicketFormListener(InzServiceTicketFormListener listener) {
        formOkToSendListenerList.remove(listener);
    }

    /**
     * Build appropriate field label
     * @param text resource key of the label text
     * @return the label
     */
    private static final CmsLabel buildLabel(String text) {
        // Appends a colon to the bundle text. For example, the key "serviceType" gives that key's
        // text followed by ":".
        return new CmsLabel(uiText.getString(text) + ":");
    }

    /**
     * <b>ServiceTicketTypePanel</b> shows the service ticket type label and the Customer and Internal Asset radio buttons.
     */
    class ServiceTicketTypePanel extends InsetPanel {
        /**
         * Constructs the service ticket type panel
         */
        ServiceTicketTypePanel() {

            // Column 1 holds the label and column 3 the radio buttons, with a 3dlu gap between
            // them. Rows 1 and 3 carry the two radio buttons, with a 3dlu gap row between them.
            FormLayout sttLayout = new FormLayout("90dlu, 3dlu," + "90dlu", "p, 3dlu, p,");
            CellConstraints cc = new CellConstraints();
            PanelBuilder sttBuilder = new PanelBuilder(this, sttLayout);
            sttBuilder.add(lblServiceType, cc.xy(1, 1));
            sttBuilder.add(rdoServiceTypeCustomer, cc.xy(3, 1));
            sttBuilder.add(rdoServiceTypeInternalAsset, cc.xy(3, 3));
        }
    }


    /**
     * <b>CustomerTypePanel</b> shows the product serial number field and the customer combo box with their radio buttons.
     */
    class CustomerTypePanel extends InsetPanel {

        /**
         * Constructs the customer type panel
         */
        CustomerTypePanel() {

            FormLayout cusLayout = new FormLayout("90dlu, 3dlu," + "50dlu,50dlu,50dlu", "p, 3dlu, p,");
            CellConstraints cc = new CellConstraints();
            PanelBuilder cusBuilder = new PanelBuilder(this, cusLayout);
            cusBuilder.add(rdoSerialNumber, cc.xy(1, 1));
            // The field spans columns 3 to 5, three 50dlu columns, so it is 150dlu wide.
            cusBuilder.add(txtProductSerialNumber, cc.xyw(3, 1, 3));
            cusBuilder.add(rdoCustomerID, cc.xy(1, 3));
            cusBuilder.add(cmbCustomer, cc.xyw(3, 3, 3));
        }
    }

    /**
     * <b>InternalAssetTypePanel</b> shows the tool, container and resource combo boxes with their radio buttons.
     */
    class InternalAssetTypePanel extends InsetPanel {

        InternalAssetTypePanel() {
            // Three component rows (1, 3 and 5) separated by 3dlu gap rows.
            FormLayout iaLayout = new FormLayout("90dlu, 3dlu," + "50dlu,50dlu,50dlu", "p, 3dlu, p,3dlu, p,");
            CellConstraints cc = new CellConstraints();
            PanelBuilder iaBuilder = new PanelBuilder(this, iaLayout);
            iaBuilder.add(rdoTool, cc.xy(1, 1));
            iaBuilder.add(cmbTool, cc.xyw(3, 1, 3));
            iaBuilder.add(rdoContainer, cc.xy(1, 3));
            iaBuilder.add(cmbContainer, cc.xyw(3, 3, 3));
            iaBuilder.add(rdoResource, cc.xy(1, 5));
            iaBuilder.add(cmbResource, cc.xyw(3, 5, 3));
        }
    }

    /**
     * <b>WarrantiedProductListTablePanel</b>
     */
    class WarrantiedProductListTablePanel extends InsetPanel {

        private CmsTable table;

        /**
         * Constructs a warranty product list table panel
         */
        WarrantiedProductListTablePanel() {
            setLayout(new BorderLayout());
            // The table is built over productList, so that field must be assigned before this
            // panel is constructed, as init does.
            table = ServiceTicketComponentFactory.getWarrantiedProductListTable(productList);
            table.enableSelectionListener(true);
            table.setPreferredScrollableViewportSize(WARRANTIED_PRODUCT_TABLE_SIZE);
            add(new CmsScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);

            // Revalidate the forms when the user selects a different product record
            table.addSelectionListener(new CmsTableSelectionListener() {
                public void rightClick(Point p) {
                }

                public void doubleClick(Point p) {
                }

                public void listSelectionChanged() {
                    validateForms();
                }
            });

            initColumnSizes();
        }

        private void initColumnSizes() {
            TableColumnModel columnModel = table.getColumnModel();

            // Assumes the table model has at least four columns, indexes 0 to 3. These widths are
            // only defaults.
            columnModel.getColumn(0).setWidth(100);
            columnModel.getColumn(0).setPreferredWidth(100);
            columnModel.getColumn(1).setWidth(200);
            columnModel.getColumn(1).setPreferredWidth(200);
            columnModel.getColumn(2).setWidth(130);
            columnModel.getColumn(2).setPreferredWidth(130);
            columnModel.getColumn(3).setWidth(200);
            columnModel.getColumn(3).setPreferredWidth(200);

            // The saved preferences are loaded after the default widths, so stored widths and
            // order replace them.
            TablePreferences tp = (TablePreferences)table.getUIPreferences();
            tp.setWidthPreferenceKey("warprods_fields_width");
            tp.setOrderPreferenceKey("warprods_fields_order");
            tp.setFilterPreferenceKey("warprods_fields_filter");
            tp.setClassForPreferences(getClass());
            tp.load();
            // Registered under the same "SERVICE_TICKETS" key as the PSN table.
            UIPreferencesManager.addComponent("SERVICE_TICKETS", table);
        }

        /**
         * Adds a listener to the table model
         * @param l listener
         */
        public void addTableModelListener(TableModelListener l) {
            table.getModel().addTableModelListener(l);
        }

        /**
         * Removes a listener from the table model
         * @param l listener
         */
        public void removeTableModelListener(TableModelListener l) {
            table.getModel().removeTableModelListener(l);
        }

        /**
         * Adds table row selection listener
         *
         * @param l listener
         */
        public void addTableSelectionListener(CmsTableSelectionListener l) {
            table.addSelectionListener(l);
        }

        /**
         * Removes table row selection listener
         *
         * @param l listener
         */
        public void removeTableSelectionListener(CmsTableSelectionListener l) {
            table.removeSelectionListener(l);
        }

        public WarrantiedProductListEntry getSelectedEntry() {
            WarrantiedProductListEntry retval = null;
            int selectedRow = table.getSelectedRow();
            // -1 is what the table reports when no row is selected. Callers get null in that case.
            if(selectedRow != -1) {
                retval = ((WarrantiedProductListTableModel)table.getModel()).getEntry(selectedRow);
            }
            return retval;
        }

        public WarrantiedProductListTableModel getTableModel() {
            return (WarrantiedProductListTableModel)table.getModel();
        }
    }

    /**
     * <b>WarrantiedPSNProductListTablePanel</b>
     */
    class WarrantiedPSNProductListTablePanel extends InsetPanel {

        private CmsTable table;

        /**
         * Constructs a warranty PSN product list table panel
         */
        WarrantiedPSNProductListTablePanel() {
            // Built over psnProductList, which init assigns just before this panel is created.
            table = ServiceTicketComponentFactory.getWarrantiedPSNProductListTable(psnProductList);
            table.setPreferredScrollableViewportSize(WARRANTIED_PRODUCT_TABLE_SIZE);
            table.enableSelectionListener(true);
            CmsScrollPane scrollPane = new CmsScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            // A single preferred-size cell, so the scroll pane takes the table's 650x250 preferred
            // viewport.
            FormLayout layout = new FormLayout("p", "p");
            CellConstraints cc = new CellConstraints();
            PanelBuilder builder = new PanelBuilder(this, layout);
            builder.add(scrollPane, cc.xy(1, 1));

            // Revalidate the forms when the user selects a different product record
            table.addSelectionListener(new CmsTableSelectionListener() {
                public void rightClick(Point p) {
                }

                public void doubleClick(Point p) {
                }

                public void listSelectionChanged() {
                    validateForms();
                }
            });

            initColumnSizes();
        }

        private void initColumnSizes() {
            TableColumnModel columnModel = table.getColumnModel();

            // Assumes the PSN table model has at least five columns, indexes 0 to 4.
            columnModel.getColumn(0).setWidth(100);
            columnModel.getColumn(0).setPreferredWidth(100);
            columnModel.getColumn(1).setWidth(100);
            columnModel.getColumn(1).setPreferredWidth(100);
            columnModel.getColumn(2).setWidth(100);
            columnModel.getColumn(2).setPreferredWidth(100);
            columnModel.getColumn(3).setWidth(200);
            columnModel.getColumn(3).setPreferredWidth(200);
            columnModel.getColumn(4).setWidth(100);
            columnModel.getColumn(4).setPreferredWidth(100);

            // These preference keys differ from the product table's, so each table keeps its own
            // saved widths, order and filter.
            TablePreferences tp = (TablePreferences)table.getUIPreferences();
            tp.setWidthPreferenceKey("psnprods_fields_width");
            tp.setOrderPreferenceKey("psnprods_fields_order");
            tp.setFilterPreferenceKey("psnprods_fields_filter");
            tp.setClassForPreferences(getClass());
            tp.load();
            UIPreferencesManager.addComponent("SERVICE_TICKETS", table);
        }

        /**
         * Adds a listener to the table model
         * @param l listener
         */
        public void addTableModelListener(TableModelListener l) {
            table.getModel().addTableModelListener(l);
        }

        /**
         * Removes a listener from the table model
         * @param l listener
         */
        public void removeTableModelListener(TableModelListener l) {
            table.getModel().removeTableModelListener(l);
        }

        /**
         * Adds table row selection listener
         *
         * @param l listener
         */
        public void addTableSelectionListener(CmsTableSelectionListener l) {
            table.addSelectionListener(l);
        }

        /**
         * Removes table row selection listener
         *
         * @param l listener
         */
        public void removeTableSelectionListener(CmsTableSelectionListener l) {
            table.removeSelectionListener(l);
        }

        public WarrantiedPSNProductListEntry getSelectedEntry() {
            WarrantiedPSNProductListEntry retval = null;
            int selectedRow = table.getSelectedRow();
            // Returns null when no row is selected. updInzInfo then leaves the product number
            // unset.
            if(selectedRow != -1) {
                retval = ((WarrantiedPSNProductListTableModel)table.getModel()).getEntry(selectedRow);
            }
            return retval;
        }

        public WarrantiedPSNProductListTableModel getTableModel() {
            return (WarrantiedPSNProductListTableModel)table.getModel();
        }
    }
}
