/*
 * Builds a modal lookup dialog, opened from a "..." prompt button, that shows one page of table
 * rows at a time with a filter panel above and Select, Page Up, Page Down and Cancel below.
 * Subclasses supply the page size, the filter panel and the paging handlers. A
 * FilterTableController supplies entries, paging limits and column widths, and it reports data
 * changes back to FilteredTablePanel. init must run before any other method, because it creates
 * the button, the dialog and both panels. Choosing an entry notifies the registered
 * SelectorDialogPanelListeners and, by default, hides the dialog.
 */
package com.cms.common.ui.selectors.filtertable;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.DataModelListener;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.ComponentFactory;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.component.TitledPanel;
import com.cms.common.ui.component.TitledTablePanel;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.common.ui.selectors.filtertable.models.ContentRangeController;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

/**
 * This class encapsulates a page up/page down filterPanel which lets users search for values that are
 * fetched on demand in chunks.
 *
 *
 */
public abstract class AbstractFilterTableSelector
{
    /**
     * Owner of the dialog. It is taken from the client shell resource, or else from the first
     * frame the JVM reports.
     */
    private JFrame applicationFrame;

    /**
     * Loaded once for the class. Every button label and message title below is a key in this
     * bundle, and a missing key makes getString throw MissingResourceException.
     */
    private static final ResourceBundle uiText = ResourceBundle.getBundle("com.cms.plugin.PluginText");

    protected AbstractAction actnPrompt;
    protected CmsButton btnPrompt;

    /** the Filter Table Panel used to display filtered table data **/
    protected FilteredTablePanel filteredTablePanel;

    /** the dialog containing the data table and buttons */
    protected CmsDialog dialogPanel;
    protected AbstractFilterPanel filterPanel;

    private CmsTableModel tableModel;
    private FilterTableController filterTableController;
    private CmsDataModelWrapper dataModelWrapper;

    /**
     * Listeners are notified in insertion order. A listener added twice is called twice, and
     * remove drops only its first occurrence.
     */
    private ArrayList<SelectorDialogPanelListener> dialogSelectionListeners = new ArrayList<SelectorDialogPanelListener>();

    /** State Attributes */
    private boolean hideDialogOnSelectAction = true;

    /**
     * Holds the latest message dialog so that its OK action can hide and dispose it.
     */
    private CmsDialog messageDialog;

    public CmsButton getPromptButton()
    {
        return btnPrompt;
    }

    /**
     * The three fields are stored first because constructing FilteredTablePanel reads tableModel
     * and filterTableController and calls getSelectorPageSize, so subclasses must be able to
     * answer that before init returns. The dialog is modal and is hidden rather than disposed on
     * close, so the same instance is reused each time the prompt button is pressed.
     */
    public void init(String title, String tableTitle, CmsTableModel tableModel, FilterTableController filterTableController,
            CmsDataModelWrapper dataModelWrapper)
    {
        this.tableModel = tableModel;
        this.filterTableController = filterTableController;
        this.dataModelWrapper = dataModelWrapper;

        applicationFrame = (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");

        if (applicationFrame == null)
        {
            applicationFrame = (JFrame) JFrame.getFrames()[0];
        }

        actnPrompt = new AbstractAction("...")
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                displayFilterTableDialog();
            }
        };

        btnPrompt = new CmsButton(actnPrompt);

        dialogPanel = new CmsDialog(applicationFrame);
        dialogPanel.setTitle(title);
        dialogPanel.setLocationRelativeTo(applicationFrame.getParent());
        dialogPanel.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        dialogPanel.setModal(true);
        // The preferred size of 810 by 455 is set before pack, so pack sizes the dialog to it
        // rather than to its still-empty content.
        dialogPanel.setPreferredSize(new Dimension(810, 455));
        dialogPanel.pack();

        filteredTablePanel = new FilteredTablePanel(dialogPanel, tableTitle);
        // Built after filteredTablePanel, so that field is already set when getFilterPanel runs.
        // AbstractFilterPanel is an inner class and needs this outer instance.
        filterPanel = getFilterPanel();

        // Column widths are reset whenever the table model changes
        this.tableModel.addTableModelListener(filteredTablePanel);

        CmsPanel panel = new CmsPanel(new BorderLayout());
        panel.add(BorderLayout.NORTH, filterPanel);
        panel.add(BorderLayout.CENTER, filteredTablePanel);

        dialogPanel.setContentPane(panel);
    }

    /**
     * filteredTablePanel.cleanUp detaches itself from filterTableController, so it has to run
     * before that field is nulled below. tableModel and applicationFrame keep their references.
     */
    public void cleanup()
    {
        // Remove table model listener for FilteredTablePanel
        this.tableModel.removeTableModelListener(filteredTablePanel);
        filteredTablePanel.cleanUp();

        // Make all references null
        btnPrompt = null;
        dialogPanel = null;
        filterPanel = null;

        filterTableController = null;
        dataModelWrapper = null;
    }

    /**
     * Because the dialog is modal, setVisible(true) blocks the caller until Select, Cancel or the
     * close button hides it.
     */
    public void displayFilterTableDialog()
    {
        dialogPanel.setLocationRelativeTo(applicationFrame.getParent());
        dialogPanel.setVisible(true);
    }

    public CmsTableModel getTableModel()
    {
        return tableModel;
    }

    public FilterTableController getFilterTableController()
    {
        return filterTableController;
    }

    public CmsDataModelWrapper getDataModelWrapper()
    {
        return dataModelWrapper;
    }

    /**
     * Get the number of rows per page. This method is used to calculate the page size needed for scrolling through the table.
     *
     * @return
     */
    protected abstract int getSelectorPageSize();

    protected abstract AbstractFilterPanel getFilterPanel();

    protected abstract void pageUpRequested();

    protected abstract void pageDownRequested();

    public void setHideDialogOnSelectAction(boolean hideDialogOnSelectAction)
    {
        this.hideDialogOnSelectAction = hideDialogOnSelectAction;
    }

    /**
     * Listeners run first with the chosen entry, which is null when no row is selected. Only
     * afterwards, and only when hideDialogOnSelectAction is set, is the dialog hidden, which lets
     * a blocked displayFilterTableDialog call return.
     */
    private void itemSelected(Object selectedItem)
    {
        for (SelectorDialogPanelListener dlgListener : dialogSelectionListeners)
        {
            dlgListener.itemSelected(selectedItem);
        }

        if (hideDialogOnSelectAction)
        {
            new EDTRunner()
            {
                @Override
                public void action()
                {
                    dialogPanel.setVisible(false);
                }
            }.doAction();
        }
    }

    public void addSelectorDialogPanelListener(SelectorDialogPanelListener dialogPanelListener)
    {
        dialogSelectionListeners.add(dialogPanelListener);
    }

    public void removeSelectorDialogPanelListener(SelectorDialogPanelListener dialogPanelListener)
    {
        dialogSelectionListeners.remove(dialogPanelListener);
    }

    /**
     * Requires init to have run, since it toggles the prompt action and both panels. The table
     * panel's override still keeps Select off while nothing is selected.
     */
    public void setEnabled(final boolean enabled)
    {
        new EDTRunner()
        {
            @Override
            public void action()
            {
                actnPrompt.setEnabled(enabled);
                filteredTablePanel.setEnabled(enabled);
                filterPanel.setEnabled(enabled);
            }
        }.doAction();

    }

    public void displayMessagePanel(ServiceResponseMessageList msgList)
    {
        // Copied into a final local so that the anonymous EDTRunner can capture it.
        final ServiceResponseMessageList smrMessageList = msgList;
        // EDT required in case a message is sent outside the EDT
        new EDTRunner()
        {
            @Override
            public void action()
            {
                // show the messages to the user
                AbstractAction aaOKAction = new AbstractAction(uiText.getString("ok"))
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        messageDialog.setVisible(false);
                        messageDialog.dispose();
                    }
                };

                // A new dialog is built on every call and placed relative to the client shell
                // resource, not applicationFrame. Its OK action both hides and disposes it.
                messageDialog = ComponentFactory.getMessagesDialog(uiText.getString("messages"), smrMessageList, aaOKAction);
                messageDialog.setLocationRelativeTo((JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL"));
                messageDialog.setVisible(true);
            }
        }.doAction();
    }

    /**
     * The table half of the dialog tracks the selected row and owns the four actions. It listens
     * to the controller for data updates and to the table model for changes, and both refit the
     * column widths.
     */
    protected class FilteredTablePanel extends DialogPanel implements CmsTableSelectionListener, DataModelListener,
            TableModelListener
    {
        private CmsDialog dialogPanel;
        private CmsTable table;
        private TitledTablePanel titledTablePanel;

        private AbstractAction actnSelect;
        private AbstractAction actnPageUp;
        private AbstractAction actnPageDown;
        private AbstractAction actnCancel;

        private Object selectedEntry;

        private ButtonBar buttonBar;
        private JPopupMenu popupMenu;

        /**
         * -1 means no row is selected, matching the check in listSelectionChanged.
         */
        private int selectedRow = -1;

        FilteredTablePanel(CmsDialog dialogPanel, String title)
        {
            this.dialogPanel = dialogPanel;
            init(title);
        }

        /**
         * The page size is pushed into the controller's content range before the table is wired
         * up. The selection listener is then enabled so that row clicks reach
         * listSelectionChanged.
         */
        private void init(String title)
        {
            titledTablePanel = new TitledTablePanel(title);

            filterTableController.getContentRangeController().setPageSize(getSelectorPageSize());
            filterTableController.addDataModelListener(this);

            titledTablePanel.setTableModel(tableModel);
            table = titledTablePanel.getTable();
            table.addSelectionListener(this);
            table.enableSelectionListener(true);

            initActions();
            buildPanel();
        }

        /**
         * Undoes the two registrations made in init. The table model listener is removed by the
         * outer cleanup.
         */
        public void cleanUp()
        {
            filterTableController.removeDataModelListener(this);
            table.removeSelectionListener(this);
        }

        /**
         * Each column's width comes from the controller's character count for the same index. For
         * example, a controller returning 10 for column 2 makes this pass 10 to
         * setTableColumnWidth for that column.
         */
        protected void setDefaultColumnWidths()
        {
            new EDTRunner()
            {
                @Override
                public void action()
                {
                    TableColumnModel tcm = table.getColumnModel();

                    for (int i = 0; i < tcm.getColumnCount(); i++)
                    {
                        table.setTableColumnWidth(tcm.getColumn(i), filterTableController.getNumberOfColumnChars(i));
                    }
                }
            }.doAction();
        }

        /**
         * Select and both paging actions start disabled and stay so until the first selection
         * change or data update calls setEnabled, while Cancel starts enabled. Each action
         * instance is shared by a button and a popup item, so toggling it updates both.
         */
        private void initActions()
        {
            actnSelect = new AbstractAction(uiText.getString("select"))
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    itemSelected(selectedEntry);
                }
            };

            actnPageUp = new AbstractAction(uiText.getString("pageUp"))
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    pageUpRequested();
                }
            };

            actnPageDown = new AbstractAction(uiText.getString("pageDown"))
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    pageDownRequested();
                }
            };

            actnCancel = new AbstractAction(uiText.getString("cancel"))
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    new EDTRunner()
                    {
                        @Override
                        public void action()
                        {
                            dialogPanel.setVisible(false);
                        }
                    }.doAction();
                }
            };

            actnSelect.setEnabled(false);
            actnPageUp.setEnabled(false);
            actnPageDown.setEnabled(false);

            buttonBar = new ButtonBar(0);
            buttonBar.addButton(new CmsButton(actnSelect));
            buttonBar.addButton(new CmsButton(actnPageUp));
            buttonBar.addButton(new CmsButton(actnPageDown));
            buttonBar.addButton(new CmsButton(actnCancel));
            buttonBar.build();

            popupMenu = new JPopupMenu();
            popupMenu.add(actnSelect);
            popupMenu.add(actnPageUp);
            popupMenu.add(actnPageDown);
            popupMenu.add(actnCancel);
        }

        private void buildPanel()
        {
            setContentArea(titledTablePanel);
            setButtonBar(buttonBar);
        }

        @Override
        public void rightClick(Point pt)
        {
            // The popup appears only while an entry is selected, so right clicks with no selection
            // do nothing.
            if ((selectedEntry == null) || (popupMenu == null))
            {
                return;
            }

            popupMenu.show(table, pt.x, pt.y);
        }

        @Override
        public void doubleClick(Point pt)
        {
            // Double-clicking chooses the current entry. With no row selected, listeners receive
            // null.
            itemSelected(selectedEntry);
        }

        @Override
        public void listSelectionChanged()
        {
            selectedRow = table.getSelectedRow();

            if (selectedRow == -1)
            {
                selectedEntry = null;
            }
            else
            {
                // The row index is resolved by the controller. For example, selecting the third
                // row gives index 2, and the entry is whatever getEntryAtRow(2) returns.
                selectedEntry = filterTableController.getEntryAtRow(selectedRow);
            }

            // Re-enabling recomputes the action states, so Select follows the new selection.
            setEnabled(true);
        }

        @Override
        public void dataModelUpdated()
        {
            // Each data update reapplies the page size, this time on the controller itself rather
            // than on its content range controller. It then refits the columns and leaves the busy
            // state.
            filterTableController.setPageSize(getSelectorPageSize());
            setDefaultColumnWidths();
            setEnabled(true);
        }

        @Override
        public void setEnabled(final boolean enabled)
        {
            new EDTRunner()
            {
                @Override
                public void action()
                {
                    actnSelect.setEnabled(enabled && (selectedEntry != null));
                    actnPageUp.setEnabled(enabled && filterTableController.isPageUpAllowed());
                    actnPageDown.setEnabled(enabled && filterTableController.isPageDownAllowed());
                    actnCancel.setEnabled(enabled);

                    table.enableSelectionListener(enabled);
                    setCursor(enabled ? Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) : Cursor
                            .getPredefinedCursor(Cursor.WAIT_CURSOR));
                }
            }.doAction();
        }

        public ContentRangeController getContentRangeController()
        {
            return filterTableController.getContentRangeController();
        }

        /**
         * Renames the shared Select action, so both its button and its popup item show the new
         * text.
         */
        public void setTextForSelectAction(String str)
        {
            actnSelect.putValue(Action.NAME, str);
        }

        @Override
        public void tableChanged(TableModelEvent e)
        {
            setDefaultColumnWidths();
        }
    }

    /**
     * Abstract base class for all FilterPanels.
     */
    public abstract class AbstractFilterPanel extends DialogPanel
    {
        /**
         * The action that submits the filter criteria.
         */
        private AbstractAction actnSubmit;
        private TitledPanel titledPanel;

        /**
         * Steps run in this order: the init hook, the submit action, the button bar, then
         * getUIFilterComponentPanel. Both overridable calls run inside this constructor, before a
         * subclass's own field initializers, so their implementations must not depend on those
         * fields.
         */
        public AbstractFilterPanel()
        {
            init();

            /** actions */
            actnSubmit = new AbstractAction(uiText.getString("submit"))
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    filterDataRequested();
                }
            };

            // create a button bar
            ButtonBar bar = new ButtonBar(0);
            // add the submit button
            bar.addButton(new CmsButton(actnSubmit));

            bar.build();
            setButtonBar(bar);

            titledPanel = new TitledPanel(uiText.getString("filterCriteria"));
            titledPanel.add(BorderLayout.CENTER, getUIFilterComponentPanel());

            setContentArea(titledPanel);
        }

        /**
         * Empty hook that subclasses may override. It runs first in the constructor.
         */
        protected void init()
        {

        }

        @Override
        public void setEnabled(final boolean enabled)
        {
            new EDTRunner()
            {
                @Override
                public void action()
                {

                    // Only Submit is toggled; the filter components keep their own state.
                    actnSubmit.setEnabled(enabled);
                    // update the cursor
                    setCursor(enabled ? Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) : Cursor
                            .getPredefinedCursor(Cursor.WAIT_CURSOR));
                }
            }.doAction();
        }

        /**
         * Return an InsetPanel that encapsulates the UI filter components of the FilterPanel.
         *
         * @return an InsetPanel
         */
        protected abstract InsetPanel getUIFilterComponentPanel();

        /**
         * Called when the user submits the filter criteria.
         */
        protected abstract void filterDataRequested();

    }

    /**
     * Receives the entry chosen through Select or a double click, which may be null.
     */
    public interface SelectorDialogPanelListener
    {
        public void itemSelected(Object selectedObject);
    }
}
