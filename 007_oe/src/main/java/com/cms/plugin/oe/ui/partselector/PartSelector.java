/*
 * Turns a code selector into a part-number field whose prompt action opens modal dialogs for
 * picking a part. Construction loads the resource bundle and, when asked, requests the item list
 * into the selector's own model. It then builds both button bars before both dialogs, because each
 * dialog panel takes its bar and each double-click handler clicks that dialog's Select button. The
 * prompt opens the simple dialog, whose Detailed Search button leads to the detail dialog. Either
 * Select button hides its dialog and passes the chosen part number to setCode, and refreshes in
 * the detail utility are forwarded to registered criteria listeners.
 */
package com.cms.plugin.oe.ui.partselector;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValue;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.selector.CmsSelector;
import com.cms.common.ui.component.selector.CmsSelectorModel;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.requests.OERequestResponseDescriptorFactory;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventListener;
import java.util.ResourceBundle;

import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class PartSelector extends CmsSelector implements ActionListener {
  // Key bindings are handled by the selector's text field.
  public boolean doProcessKeyBinding(
       KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
     // Passes the binding to the text field and returns its answer, so the selector handles keys
     // the same way the field does.
     return textField.doProcessKeyBinding(ks, e, condition, pressed);
  }

  protected boolean processKeyBinding(
       KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
     // Overrides the Swing key-binding hook so bindings reaching this component go through
     // doProcessKeyBinding and on to the text field.
     return this.doProcessKeyBinding(ks, e, condition, pressed);
  }

  private boolean isSelectionUtilityInitialized = false;
  private DetailPartSelectorUtility selectorUtilityDetail;
  private ResourceBundle uiText = null;
  /**
   * Read only by initModel; the name-only constructor sets it true, while the model constructor
   * leaves it false.
   */
  private boolean useOldStoredProcedureService; 
  /**
   * init builds the simple dialog during construction, so this is already true for any constructed
   * selector.
   */
  private boolean isSimpleSelectionUtilityInitialized;
  private PartSelectorUtility selectorUtility;
  private CmsDialog simpleSelectDialog;
  private ButtonBar simpleButtonBar;
  private CmsButton btnSimpleSelect;
  private CmsButton btnDetailedSearch;
  private CmsButton btnSimpleCancel;
  private CmsDialog dialog;
  private ButtonBar buttonBar;
  private CmsButton btnSelect;
  private CmsButton btnCancel;
  /**
   * Constructor
   * @param name the selector name
   */

  public PartSelector(String name) {
    // Delegates with useOld true, so a selector built from just a name requests its item list
    // through the item-list descriptor.
    this(name, true);
  }

  /**
   * Constructor
   * @param name the selector name
   * @param useOld if true, load the item list through the old stored procedure service
   */

  public PartSelector(String name, boolean useOld)
  {
     super(name, CodeValue.CODE);
     this.useOldStoredProcedureService = useOld; 
     this.forceUpperCase(true);
    // The selector listens to its own prompt, so its actionPerformed opens the simple dialog.
    this.addPromptListener(this);
     // A null model makes init call initModel.
     init(null);
  }

  /**
   *  @return wrapper for CmsDataModel used for detail part search.
   */
  public CmsDataModelWrapper getDetailedPartSearchWrapper()
  {
     // The detail utility is built during construction, so this can be called as soon as the
     // selector exists.
     return selectorUtilityDetail.getDetailedPartSearchWrapper();
  }

  /**
   * Constructor
   * @param name the selector name
   * @param model a data model of items to select from
   */

  public PartSelector(String name, CmsSelectorModel model)
  {
     super(name, model, CodeValue.CODE);
     this.forceUpperCase(true);
    this.addPromptListener(this);
     // A non-null model skips initModel; passing null here does call initModel, but
     // useOldStoredProcedureService is still false, so no request is sent.
     init(model);
  }

  /**
   * Listener for the selector's prompt action.
   */

  public void actionPerformed(ActionEvent ae) {
     showSimpleSelectionUtility();
  }

  /**
   * Show the SimpleSelectionUtility.
   */

  void showSimpleSelectionUtility()
  {
     if (!isSimpleSelectionUtilityInitialized)
     {
        initSimpleSelectionUtility();
     }
     // Centers the dialog over the enclosing root pane; when the selector is not inside one, root
     // is null and the dialog keeps its own location.
     Container root = SwingUtilities.getAncestorOfClass(JRootPane.class, this);
     if (root != null)
     {
        simpleSelectDialog.setLocationRelativeTo(root);
     }
     // The dialog is modal, so this call blocks until a Select or Cancel handler hides it.
     simpleSelectDialog.setVisible(true);
  }

  /**
   * Initialize the simple selection utility.
   */

  private void initSimpleSelectionUtility()
  {
     selectorUtility = new PartSelectorUtility();
     selectorUtility.getTable().addMouseListener(new MouseAdapter()
     {
        public void mouseClicked(MouseEvent me)
        {
           // A double-click acts like pressing Select: the dialog is hidden and the code set from
           // the selected row.
           if (me.getClickCount() == 2)
           {
              btnSimpleSelect.doClick();
           }
        }
     });
     DialogPanel panel = new DialogPanel();
     panel.setContentArea(selectorUtility);
     // simpleButtonBar must already exist; init calls initSimpleActions first.
     panel.setButtonBar(simpleButtonBar);

     simpleSelectDialog = new CmsDialog();
     simpleSelectDialog.getContentPane().add(panel);
     simpleSelectDialog.setTitle(uiText.getString("partSelectionUtility"));
     simpleSelectDialog.setModal(true);
     simpleSelectDialog.pack();
     isSimpleSelectionUtilityInitialized = true;
   }

  /**
   * Intialize the model for this control if necessary. 
   */

  private void initModel()
  {
     // Only the old-service path sends the item-list request to fill getModel(); otherwise no
     // request is made here.
     if (useOldStoredProcedureService)
     {
        RequestResponseDispatcher.dispatchRequest(
           new Request(OERequestResponseDescriptorFactory.getItemListDescriptor(), getModel()));
     }
  }

  /**
   * Initialize the control for the given model.
   * @param model a data model
   */

  private void init(CmsSelectorModel model)
  {
     // Loaded first because the button labels and dialog titles built next are read from it.
     uiText = OrderEntryTaskController.getBundle();
     if (model == null)
     {
        initModel();
     }
     // Actions come before the utilities: the dialog panels take these button bars, and the
     // double-click handlers click btnSimpleSelect and btnSelect.
     initSimpleActions();
     initDetailActions();
     // Both dialogs are built eagerly, so the initialized checks in the show methods find their
     // flags already set.
     initSimpleSelectionUtility();
     initDetailSelectionUtility();
  }

  /**
   * Initialize the actions for the simple selection utility.
   */

  private void initSimpleActions()
  {
     simpleButtonBar = new ButtonBar(0);
     btnSimpleSelect = new CmsButton(uiText.getString("select"));
     btnDetailedSearch = new CmsButton(uiText.getString("detailSearch"));
     // Starts disabled, so its handler runs only after the button is enabled.
     btnDetailedSearch.setEnabled(false);
     btnSimpleCancel = new CmsButton(uiText.getString("cancel"));

     btnSimpleSelect.addActionListener(new ActionListener()
     {
        public void actionPerformed(ActionEvent ae)
        {
           simpleSelectDialog.setVisible(false);
           // With no table row selected, the part table returns an empty string, and that is what
           // setCode receives.
           setCode(selectorUtility.getSelection());
        }
     });

     btnDetailedSearch.addActionListener(new ActionListener()
     {
        public void actionPerformed(ActionEvent ae)
        {
           simpleSelectDialog.setVisible(false);
           // The simple dialog is hidden first, since both dialogs are modal; the detail dialog
           // then sets the code itself on Select.
           showDetailSelectionUtility();
        }
     });

     btnSimpleCancel.addActionListener(new ActionListener()
     {
        public void actionPerformed(ActionEvent ae)
        {
           simpleSelectDialog.setVisible(false);
        }
     });

     simpleButtonBar.addButton(btnSimpleSelect);
     simpleButtonBar.addButton(btnDetailedSearch);
     simpleButtonBar.addButton(btnSimpleCancel);
     simpleButtonBar.build();
  }

  /**
   * Intialize the actions for the detail selection utility.
   */

  private void initDetailActions()
  {
     buttonBar = new ButtonBar(0);
     btnSelect = new CmsButton(uiText.getString("select"));
     btnCancel = new CmsButton(uiText.getString("cancel"));

     btnSelect.addActionListener(new ActionListener()
     {
        public void actionPerformed(ActionEvent ae)
        {
           dialog.setVisible(false);
           // Takes the part number from the detail utility, not from the simple one.
           setCode(selectorUtilityDetail.getSelection());
        }
     });

     btnCancel.addActionListener(new ActionListener()
     {
        public void actionPerformed(ActionEvent ae)
        {
           dialog.setVisible(false);
        }
     });

     buttonBar.addButton(btnSelect);
     buttonBar.addButton(btnCancel);
     buttonBar.build();
  }

  /**
   * Show the detailed selection utility.
   */

  void showDetailSelectionUtility()
  {
     if (!isSelectionUtilityInitialized)
     {
        initDetailSelectionUtility();
     }
     Container root = SwingUtilities.getAncestorOfClass(JRootPane.class, this);
     if (root != null)
     {
        dialog.setLocationRelativeTo(root);
     }
     dialog.setVisible(true);
  }

  /**
   * Initialize the detail selection utility.
   */

  private void initDetailSelectionUtility()
  {
     selectorUtilityDetail = new DetailPartSelectorUtility();

     // On refresh, notify listeners of the current part selection criteria.
     selectorUtilityDetail.addRefreshListener(new ActionListener()
     {
        public void actionPerformed(ActionEvent ae)
        {
           // Each refresh forwards the detail utility's current criteria to every criteria
           // listener added to this selector.
           firePartSelectionCriteriaChanged(selectorUtilityDetail.getPartSelectionCriteria());
        }
     });

     selectorUtilityDetail.getTable().addMouseListener(new MouseAdapter()
     {
        public void mouseClicked(MouseEvent me)
        {
           if (me.getClickCount() == 2)
           {
              // Routed through btnSelect so the same hide-then-setCode path runs as for a button
              // press.
              btnSelect.doClick();
           }
        }
     });

     dialog = new CmsDialog();
     DialogPanel panel = new DialogPanel();
     panel.setContentArea(selectorUtilityDetail);
     panel.setButtonBar(buttonBar);
     dialog.getContentPane().add(panel);
     dialog.setTitle(uiText.getString("partNumberSelectionUtility"));
     dialog.setModal(true);
     dialog.pack();
     isSelectionUtilityInitialized = true;
  }

  /**
   * Event notifier for part selection criteria changes.
   * @param criteria new search criteria
   */

  private void firePartSelectionCriteriaChanged(DetailPartSelectionCriteria criteria)
  {
       // Only listeners stored under the PartSelectionCriteriaChangeListener key are returned, so
       // other listener types in the shared list are not called.
       EventListener[] listeners = listenerList.getListeners(PartSelectionCriteriaChangeListener.class);
       for (int i = 0; i < listeners.length; i++)
       {
             ((PartSelectionCriteriaChangeListener) listeners[i]).criteriaChanged(criteria);
       }
  }

  /**
   * Adds a <code>PartSelectionCriteriaChangeListener</code> to this selector.
   * @param listener The <code>PartSelectionCriteriaChangeListener</code> to be added
   */

  public void addPartSelectionCriteriaChangedListener(final PartSelectionCriteriaChangeListener listener)
  {
       // Stored under the class key that firePartSelectionCriteriaChanged looks up; removal uses
       // the same key.
       listenerList.add(PartSelectionCriteriaChangeListener.class, listener);
  }

  /**
   * Removes the specified <code>PartSelectionCriteriaChangeListener</code> from
   * this selector.
   * @param listener The <code>PartSelectionCriteriaChangeListener</code>
   * to be removed
   */

  public void removePartSelectionCriteriaChangedListener(PartSelectionCriteriaChangeListener listener)
  {
       listenerList.remove(PartSelectionCriteriaChangeListener.class, listener);
  }
}
