/*
 * Static factory that builds the repetitive-scheduling UI components and connects them to
 * RepetitiveTaskController data and to requests sent through RequestResponseDispatcher. Some
 * components get their data from a dispatched request, such as the parts tree, and others from
 * controller lists, such as production rules and departments with their resources. The
 * production-rule combo box also re-reads its list whenever the controller reports a change. The
 * rule application panel's submit action turns the panel's inputs into a production-rules run
 * request. The static controller must be set through setController before getPartSelector is
 * called, because that method reads its UI strings.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.data.CmsTreeDataModel;
import com.cms.common.data.CodeValue;
import com.cms.common.data.DataModelListener;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.ChainedComboBox;
import com.cms.common.ui.component.ChainedComboBoxModel;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.common.ui.component.CmsTree;
import com.cms.common.ui.component.renderer.DoubleDocumentTableCellRenderer;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector;
import com.cms.common.ui.generic_selector.core.ColumnDescriptor;
import com.cms.common.ui.generic_selector.core.TableDescriptor;
import com.cms.inquiries.core.BOMMaterial;
import com.cms.inquiries.ui.ComponentFactory;
import com.cms.inquiries.ui.PartNavigatorAbstractAction;
import com.cms.inquiries.ui.PartNavigatorDialog;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.repetitive.RepetitiveDescriptorFactory;
import com.cms.plugin.repetitive.RepetitiveRequestFactory;
import com.cms.plugin.repetitive.RepetitiveTask;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.RepetitiveDepartment;
import com.cms.plugin.repetitive.core.RepetitiveDepartmentList;
import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.cms.plugin.repetitive.models.DepartmentTreeModel;
import com.cms.plugin.repetitive.models.PartsTreeModel;
import com.cms.plugin.repetitive.util.BatchStatusInquirer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JTable;

public class RepetitiveComponentFactory {
  /**
   * Shared by all callers and set through setController; only getPartSelector reads it, while the
   * other methods call RepetitiveTaskController statics.
   */
  static RepetitiveTaskController controller;

  public static void setController(RepetitiveTaskController controller) {
    RepetitiveComponentFactory.controller = controller;
  }

  private RepetitiveComponentFactory() {
    // private constructor to prevent accidental instantiation
  }

  /**
   * The submit action reads the panel's values when it is clicked rather than when the panel is
   * built, so each submit sends the inputs shown at that moment.
   */
  public static RuleApplicationPanel getRuleApplicationPanel(final RepetitiveTask task) {
    final RuleApplicationPanel panel = new RuleApplicationPanel();

    panel.setSubmitAction(new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        // Launch production rule processing request
        BatchStatusInquirer inquirer = new BatchStatusInquirer("Production Rules", task);
        Request request = new Request(RepetitiveDescriptorFactory.getRunProductionRulesDescriptor(), inquirer);
        // Every option is sent as a name/value string: the start date in the format of
        // dateToStringAS400Format, the integers through Integer.toString, and the families flag as
        // "true" or "false".
        request.addOption(new SimpleElement("StartDate", panel.getStartDate().dateToStringAS400Format()));
        request.addOption(new SimpleElement("LowBOMLevel", Integer.toString(panel.getLowBOMLevel())));
        request.addOption(new SimpleElement("HighBOMLevel", Integer.toString(panel.getHighBOMLevel())));
        request.addOption(new SimpleElement("Horizon", Integer.toString(panel.getTimeHorizon())));
        request.addOption(new SimpleElement("Families", Boolean.toString(panel.getFamilies())));
        // The forecast code comes from the controller, not from the panel.
        request.addOption(new SimpleElement("ForecastCode", RepetitiveTaskController.getForecastCode()));
        RequestResponseDispatcher.dispatchRequest(request);
      }
    });

    return panel;
  }

  /**
   * The request receives the empty model to fill, and the returned tree wraps that same model, so
   * the parts appear in the tree once the request populates it.
   */
  public static CmsTree getPartsTree() {
    PartsTreeModel partsTreeModel = new PartsTreeModel();
    RequestResponseDispatcher.dispatchRequest(RepetitiveRequestFactory.getGetPartsByMajorSalesCodeRequest(partsTreeModel));
    return new CmsTree(partsTreeModel);
  }

  /**
   * The model starts from the controller's current rule list, and the registered listener replaces
   * that list each time it changes, so the combo follows rule edits.
   */
  public static CmsComboBox getProductionRulesComboBox() {
    final CmsComboBoxModel model = new CmsComboBoxModel("Production Rules List", false);
    model.setSelectionAvailable(CmsComboBoxModel.EMPTY);

    DataModelListener listener = new DataModelListener() {
        public void dataModelUpdated() {
          model.setDataModel(RepetitiveTaskController.getProductionRuleListAsCodeValueDataModel());
        }
      };
    RepetitiveTaskController.addProductionRuleListListener(listener);

    model.setDataModel(RepetitiveTaskController.getProductionRuleListAsCodeValueDataModel());

    return new CmsComboBox(model);
  }

  /**
   * Builds a department combo and a dependent resource combo from one shared CodeValue tree; the
   * returned list holds the department box at index 0 and the resource box at index 1.
   * addEmptyEntry adds a blank top-level entry whose only child is itself, so a blank department
   * pairs with a blank resource. addEmptyChild puts a blank first child under every department.
   * Example: department D1 with resources R1 and R2, with both flags set, gives the entries blank
   * and D1, and D1's children are blank, R1 and R2.
   */
  public static ArrayList<ChainedComboBox> getDeptRescChainedComboBoxes(boolean addEmptyEntry, boolean addEmptyChild) {
    CmsTreeDataModel model = new CmsTreeDataModel();
    RepetitiveDepartmentList list = RepetitiveTaskController.getResources();

    // Convert Department list to CodeValue Tree model
    boolean addDepartment;
    int index, subIndex;
    RepetitiveDepartment department;
    RepetitiveResource resource;
    CodeValue departmentValue, resourceValue;
    ArrayList<CodeValue> codeValues = new ArrayList<CodeValue>();
    // A single blank CodeValue instance is reused both as the top entry and as every department's
    // blank child.
    CodeValue emptyEntry = new CodeValue("", "");

    if (addEmptyEntry) {
      emptyEntry.addChild(emptyEntry);
      model.addEntry(emptyEntry);
    }

    for(index=0; index<list.getDepartmentCount(); index++) {
      department = list.getDepartment(index);
      addDepartment = false;

      // Departments are added in list order, and the optional blank child goes in before the
      // resources so it is listed first.
      departmentValue = new CodeValue(department.getCode(), department.getName());
      if(addEmptyChild) {
        departmentValue.addChild(emptyEntry);
      }
      codeValues.add(departmentValue);
      addDepartment = true;

      for(subIndex=0; subIndex<department.getResourceCount(); subIndex++) {
        resource = department.getResource(subIndex);
        resourceValue = new CodeValue(resource.getResourceCode(), resource.getName());
        departmentValue.addChild(resourceValue);
      }

      if(addDepartment) {
        model.addEntry(departmentValue);
      }
    }

    // Create and configure ComboBoxModels and ComboBoxes
    ChainedComboBoxModel parentModel = new ChainedComboBoxModel("", true);
    parentModel.setDataModel(model);

    ChainedComboBoxModel childModel = new ChainedComboBoxModel("", false);
    childModel.setDataModel(model);

    ChainedComboBox parentBox = new ChainedComboBox(parentModel);
    ChainedComboBox childBox = new ChainedComboBox(childModel);

    parentBox.addDependantComboBox(childBox);
    ArrayList<ChainedComboBox> chainedComboBoxes = new ArrayList<ChainedComboBox>();
    chainedComboBoxes.add(parentBox);
    chainedComboBoxes.add(childBox);

    return chainedComboBoxes;
  }

  /**
   * The tree model uses the controller's department/resource list directly, the same source that
   * the chained combo boxes are built from.
   */
  public static DepartmentTreePanel getDepartmentTreePanel(){
    DepartmentTreeModel treeModel = new DepartmentTreeModel();
    treeModel.setDataModel(RepetitiveTaskController.getResources());
    return new DepartmentTreePanel(treeModel);
  }

  /**
   * Takes the shared part navigator dialog and adds renderers that color each row's text with the
   * production rule color of that row's part.
   */
  public static PartNavigatorDialog getPartNavigatorDialog(ArrayList<PartNavigatorAbstractAction> extraActions) {
    final PartNavigatorDialog partNavigatorDialog = ComponentFactory.getPartNavigatorDialog(extraActions);

    class RepetitivePartNavigatorDefaultTableCellRenderer extends CmsTableCellRenderer {
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        BOMMaterial bomNode = partNavigatorDialog.getEntry(row);
        // Selected rows keep the selection colors set by the superclass, and rows with no BOM
        // entry keep the default foreground.
        if(bomNode!=null && !isSelected) {
          setForeground(RepetitiveTaskController.getProductionRuleColorForPart(bomNode.getPartNumber()));
        }
        return this;
      }
    }
    // Registered for String values; the numeric columns below get their own renderer that colors
    // text the same way.
    partNavigatorDialog.setTableCellRenderer(String.class, new RepetitivePartNavigatorDefaultTableCellRenderer());

    class RepetitivePartNavigatorNumericTableCellRenderer extends DoubleDocumentTableCellRenderer {
      RepetitivePartNavigatorNumericTableCellRenderer(DoubleDocument doubleDocument) {
        super(doubleDocument);
      }

      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        BOMMaterial bomNode = partNavigatorDialog.getEntry(row);
        if(bomNode!=null && !isSelected) {
          setForeground(RepetitiveTaskController.getProductionRuleColorForPart(bomNode.getPartNumber()));
        }
        return this;
      }
    }

    // Columns 2 and 4 each get the coloring numeric renderer with a DoubleDocument format of their
    // own.
    partNavigatorDialog.setColumnRenderer(2, new RepetitivePartNavigatorNumericTableCellRenderer(new DoubleDocument(3, 0)));
    partNavigatorDialog.setColumnRenderer(4, new RepetitivePartNavigatorNumericTableCellRenderer(new DoubleDocument(8, 4)));

    return partNavigatorDialog;
  }

  /**
   * Builds a client-filtering part selector with Part, Description and Sequence columns mapped to
   * data columns 0, 1 and 2, where Part and Sequence are marked not searchable. The preferred
   * widths follow the same order: 150, 225 and 75.
   */
  public static LocalComboBoxSelector getPartSelector() {
    TableDescriptor partSelectorTableDescriptor = new TableDescriptor("PartSelectorPanel.Search",10000);
    ColumnDescriptor columnDescriptor = new ColumnDescriptor("", "Part");
    columnDescriptor.addColumn(0);
    columnDescriptor.setSearchable(false);
    partSelectorTableDescriptor.addColumn(columnDescriptor);

    columnDescriptor = new ColumnDescriptor("", "Description");
    columnDescriptor.addColumn(1);
    partSelectorTableDescriptor.addColumn(columnDescriptor);

    columnDescriptor = new ColumnDescriptor("", "Sequence");
    columnDescriptor.addColumn(2);
    columnDescriptor.setSearchable(false);
    partSelectorTableDescriptor.addColumn(columnDescriptor);

    LocalComboBoxSelector partSelector = new LocalComboBoxSelector(false, true, partSelectorTableDescriptor, SelectorFactory.REPETITIVE_SCHEDULER);
    partSelector.setPreferredColumnWidth(0, 150);
    partSelector.setPreferredColumnWidth(1, 225);
    partSelector.setPreferredColumnWidth(2, 75);
    // Relies on the static controller, which has to be set through setController before this call
    // for the title lookup to work.
    partSelector.setTitle(controller.getUIString("repetitivePartSelector"));
    return partSelector;
  }
}
