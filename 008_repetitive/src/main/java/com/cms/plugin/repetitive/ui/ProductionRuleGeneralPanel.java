/*
 * Edits the general settings of a repetitive production rule: a short uppercase code, a
 * description, a color and three option checkboxes. setRule copies a Rule into the controls and
 * fillRule copies them back, with setMode deciding whether the code is editable and checked. The
 * rule-definition and variable-safety-stock checkboxes guard each other so that at least one stays
 * checked, and each accepted change is sent to the RuleOptionListeners registered through
 * addRuleOptionListener. Colors are picked in a modal dialog that init builds once: the chooser
 * holds the working color and colorLabel shows the confirmed one. cleanup disposes that dialog
 * when the owner is finished with the panel.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.Rule;
import com.cms.plugin.repetitive.models.RuleOptionListener;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ProductionRuleGeneralPanel extends CmsPanel {
  /**
   * Mode values for setMode: NEW_RULE makes the code field editable and required by fillRule,
   * while EDIT_RULE locks the field and fillRule leaves the rule's name untouched.
   */
  public static final int NEW_RULE = 1;
  public static final int EDIT_RULE = 2;

  /**
   * Each length serves as both the field's column width and the document's character cap, so the
   * code accepts at most 3 characters and the description at most 20, both forced to uppercase.
   */
  private static final int DESCRIPTION_CHAR_LENGTH = 20;
  private static final int NAME_CHAR_LENGTH = 3;

  /**
   * These are created in init rather than here because their labels come from the resource bundle
   * that init loads.
   */
  private CmsCheckBox rules = null, safetyStock = null, finalOperation = null;
  private CmsTextField name = new CmsTextField(), description = new CmsTextField();
  /**
   * Modal color picker owned by parentDialog; it is built once in prepareColorChooserDialog and
   * reused on every button press.
   */
  private CmsDialog colorChooserDialog;
  /**
   * Shows the last confirmed color; its background is the value that Cancel restores into
   * colorChooser.
   */
  private CmsLabel colorLabel = new CmsLabel();
  private CmsButton colorChooserButton = new CmsButton("...");
  private JColorChooser colorChooser = new JColorChooser();
  private ResourceBundle uiText = null;
  private String oneDefnOrVariableMessage = null;
  private String productionRuleMaintenanceString = null;
  private int mode = ProductionRuleGeneralPanel.NEW_RULE;
  private CmsDialog parentDialog;

  /**
   * parentDialog is stored before init because prepareColorChooserDialog uses it as the color
   * dialog's owner, and init must run before buildPanel, which lays out the components and strings
   * that init creates.
   */
  public ProductionRuleGeneralPanel(CmsDialog parentDialog) {
    super();
    this.parentDialog = parentDialog;
    init();
    buildPanel();
  }

  /**
   * Only NEW_RULE leaves the code field enabled; any other value, EDIT_RULE included, disables it.
   */
  public void setMode(int mode) {
    this.mode = mode;
    name.setEnabled(mode==ProductionRuleGeneralPanel.NEW_RULE);
  }

  public int getMode() {
    return this.mode;
  }

  /**
   * Loads the bundle text, creates the checkboxes and attaches the cross-checks and the color
   * button handler; uiText must be set first because every later label is read from it.
   */
  private void init() {
    uiText = RepetitiveTaskController.getBundle();
    productionRuleMaintenanceString = uiText.getString("productionRuleMaintenance");
    oneDefnOrVariableMessage = uiText.getString("ruleOneDefnOrVariableMessage");
    rules = new CmsCheckBox(uiText.getString("defineProductionRuleSet"));
    safetyStock = new CmsCheckBox(uiText.getString("defineAVariableSafetyStock"));
    finalOperation = new CmsCheckBox(uiText.getString("inheritFinalOperationSchedule"));

    // Each text field gets its own document, so the two length caps stay independent.
    GenericDocument doc = new GenericDocument();
    doc.forceUpperCase(true);
    doc.setMaximumCharacters(NAME_CHAR_LENGTH);
    name.setColumns(NAME_CHAR_LENGTH);
    name.setDocument(doc);

    doc = new GenericDocument();
    doc.forceUpperCase(true);
    doc.setMaximumCharacters(DESCRIPTION_CHAR_LENGTH);
    description.setColumns(DESCRIPTION_CHAR_LENGTH);
    description.setDocument(doc);

    // Rule definition starts checked so that the panel begins with at least one of the two guarded
    // options on.
    rules.setSelected(true);
    rules.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // Checking a box can never leave both options off, so listeners receive the new pair of
        // states at once.
        if(e.getStateChange() == ItemEvent.SELECTED) {
          RuleOptionListener[] listeners = listenerList.getListeners(RuleOptionListener.class);
          for (int i = 0; i < listeners.length; i++) {
            listeners[i].optionSelected(rules.isSelected(), safetyStock.isSelected());
          }
        } else {
          // Unchecking rules while safetyStock is also unchecked would leave neither option on, so
          // the user sees an error and the box is checked again instead of the listeners being
          // notified.
          if(!safetyStock.isSelected()) {
            JOptionPane.showMessageDialog(SwingUtilities.getAncestorOfClass(DialogPanel.class, rules),
                oneDefnOrVariableMessage,
                productionRuleMaintenanceString,
                JOptionPane.ERROR_MESSAGE);
            rules.setSelected(true);
          } else {
            RuleOptionListener[] listeners = listenerList.getListeners(RuleOptionListener.class);
            for (int i = 0; i < listeners.length; i++) {
              listeners[i].optionSelected(rules.isSelected(), safetyStock.isSelected());
            }
          }
        }
      }
    });

    // Mirrors the rules handler with the two boxes swapped: safetyStock cannot be cleared while
    // rules is clear.
    safetyStock.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if(e.getStateChange() == ItemEvent.SELECTED) {
          RuleOptionListener[] listeners = listenerList.getListeners(RuleOptionListener.class);
          for (int i = 0; i < listeners.length; i++) {
            listeners[i].optionSelected(rules.isSelected(), safetyStock.isSelected());
          }
        } else {
          if(!rules.isSelected()) {
            JOptionPane.showMessageDialog(SwingUtilities.getAncestorOfClass(DialogPanel.class, safetyStock),
                oneDefnOrVariableMessage,
                productionRuleMaintenanceString,
                JOptionPane.ERROR_MESSAGE);
            safetyStock.setSelected(true);
          } else {
            RuleOptionListener[] listeners = listenerList.getListeners(RuleOptionListener.class);
            for (int i = 0; i < listeners.length; i++) {
              listeners[i].optionSelected(rules.isSelected(), safetyStock.isSelected());
            }
          }
        }
      }
    });

    // The dialog must exist before the button handler below can open it.
    prepareColorChooserDialog();
    colorChooserButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Positions the modal dialog relative to the enclosing DialogPanel; it stays open until OK
        // or Cancel hides it.
        Container parent = SwingUtilities.getAncestorOfClass(DialogPanel.class, colorChooserButton);
        colorChooserDialog.setLocationRelativeTo(parent);
        colorChooserDialog.setVisible(true);
      }
    });
    colorLabel.setOpaque(true);
    // Runs after prepareColorChooserDialog has set the chooser to black, so the swatch starts
    // black and matches the chooser.
    colorLabel.setBackground(colorChooser.getColor());
  }

  /**
   * Surrounds the content with 5dlu margins, puts the underlined general heading over the content
   * columns, and places the color/code/description block to the left of the checkbox column.
   */
  private void buildPanel() {
    FormLayout layout = new FormLayout("left:5dlu:none,left:pref:none,left:pref:none,left:5dlu:none",
        "bottom:5dlu:none,bottom:pref:none,bottom:pref:none,bottom:2dlu:none");
    PanelBuilder builder = new PanelBuilder(this, layout);
    CellConstraints cc = new CellConstraints();

    builder.addLabel("<html><u>"+ uiText.getString("general")+"</u></html>", cc.xyw(2, 2, 3));
    builder.add(buildLeftPanel(), cc.xy(2, 3));
    builder.add(buildRightPanel(), cc.xy(3, 3));
  }

  /**
   * Rows 2, 4 and 6 hold color, code and description, with 5dlu spacer rows between them; labels
   * go in column 1 and inputs in column 3.
   */
  private JPanel buildLeftPanel() {
    FormLayout layout = new FormLayout("left:pref:none,left:2dlu:none,left:pref:none,left:5dlu:none",
        "bottom:5dlu:none,bottom:pref:none,bottom:5dlu:none,bottom:pref:none,bottom:5dlu:none,bottom:pref:none,bottom:5dlu:none");
    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints cc = new CellConstraints();

    builder.addLabel(uiText.getString("productionRuleColor")+":", cc.xy(1, 2));
    builder.add(buildColorSelectionPanel(), cc.xy(3, 2));

    builder.addLabel(uiText.getString("productionRuleCode")+":", cc.xy(1, 4));
    builder.add(name, cc.xy(3, 4));
    builder.addLabel(uiText.getString("productionRuleDescription"), cc.xy(1, 6));
    builder.add(description, cc.xy(3, 6));

    return builder.getPanel();
  }

  private JPanel buildColorSelectionPanel() {
    FormLayout layout = new FormLayout("left:pref:none,left:2dlu:none,left:pref:none","fill:pref:none");
    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints cc = new CellConstraints();

    // The swatch takes the button's preferred size, so the two sit side by side at the same
    // height.
    colorLabel.setPreferredSize(colorChooserButton.getPreferredSize());
    builder.add(colorLabel, cc.xy(1, 1));
    builder.add(colorChooserButton, cc.xy(3, 1));

    return builder.getPanel();
  }

  private JPanel buildRightPanel() {
    FormLayout layout = new FormLayout("left:5dlu:none,left:pref:none",
        "bottom:5dlu:none, bottom:pref:none,bottom:5dlu:none,bottom:pref:none,bottom:5dlu:none,bottom:pref:none,bottom:5dlu:none");
    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints cc = new CellConstraints();

    builder.add(rules, cc.xy(2, 2));
    builder.add(safetyStock, cc.xy(2, 4));
    builder.add(finalOperation, cc.xy(2, 6));

    return builder.getPanel();
  }


  /**
   * Builds the modal color dialog: the chooser's stock preview is swapped for a PreviewPanel, the
   * starting color is black, and OK or Cancel decides whether the chooser's color is copied to
   * colorLabel or reset from it.
   */
  private void prepareColorChooserDialog() {
    colorChooserDialog = new CmsDialog(parentDialog);
    //Build color-chooser dialog
    colorChooser.setPreferredSize(new Dimension(400, 350));
    // The size is read from the default preview before it is replaced, so the new preview takes
    // the same space.
    Dimension size = colorChooser.getPreviewPanel().getPreferredSize();
    PreviewPanel panel = new PreviewPanel(colorChooser);
    panel.setPreferredSize(size);
    colorChooser.setPreviewPanel(panel);
    colorChooser.setColor(CmsUIDefaults.getColorBlack());

    DialogPanel dialogPanel = new DialogPanel(true);
    dialogPanel.setContentArea(colorChooser);
    dialogPanel.setText(uiText.getString("ruleColorChooser"));
    ButtonBar buttonBar = new ButtonBar(0);
    CmsButton okButton = new CmsButton("OK");
    CmsButton cancelButton = new CmsButton(uiText.getString("cancel"));

    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Confirms the pick, which makes this color the one a later Cancel falls back to.
        Color color = colorChooser.getColor();
        colorLabel.setBackground(color);
        colorChooserDialog.setVisible(false);
      }
    });
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Discard the unconfirmed selection so it is not saved with the rule
        colorChooser.setColor(colorLabel.getBackground());
        colorChooserDialog.setVisible(false);
      }
    });

    buttonBar.addButton(okButton);
    buttonBar.addButton(cancelButton);
    buttonBar.build();

    dialogPanel.setButtonBar(buttonBar);
    colorChooserDialog.setModal(true);
    colorChooserDialog.setContentPane(dialogPanel);
    colorChooserDialog.pack();
  }

  /**
   * Releases the separate color dialog window; nothing else in the panel does this.
   */
  public void cleanup() {
    colorChooserDialog.dispose();
  }

  public void addRuleOptionListener(RuleOptionListener l) {
    listenerList.add(RuleOptionListener.class, l);
  }

  public void removeRuleOptionListener(RuleOptionListener l) {
    listenerList.remove(RuleOptionListener.class, l);
  }

  /**
   * A null rule is replaced by a new default Rule, so the controls are reset instead of keeping
   * the previous rule's values.
   */
  public void setRule(Rule rule) {
    if(rule!=null) {
      // safetyStock is checked before rules is updated: for a rule that allows only variable
      // safety stock, rules is then cleared while safetyStock is already on, so the guard notifies
      // listeners instead of showing the error. A rule with both flags false still trips the
      // guard, which re-checks whichever box would otherwise leave both clear.
      if(rule.isVariableSafetyStockAllowed()) {
        this.safetyStock.setSelected(true);
      }
      if(rule.isRuleDefinitionAllowed()) {
        this.rules.setSelected(true);
      } else {
        this.rules.setSelected(false);
      }

      if(rule.isVariableSafetyStockAllowed()) {
        this.safetyStock.setSelected(true);
      } else {
        this.safetyStock.setSelected(false);
      }

      // Any nonzero inherit value counts as checked; fillRule writes back only 1 or 0.
      if(rule.inheritFromLastOperation()==0) {
        this.finalOperation.setSelected(false);
      } else {
        this.finalOperation.setSelected(true);
      }

      this.name.setText(rule.getName());
      this.description.setText(rule.getDescription());
      Color color = rule.getColor();
      // Both the chooser and the swatch get the rule's color, so a Cancel in the dialog falls back
      // to it.
      this.colorChooser.setColor(color);
      this.colorLabel.setBackground(color);
    } else {
      setRule(new Rule());
    }
  }

  /**
   * When a new rule's code is blank or only whitespace, fillRule shows an error and returns false
   * without changing the rule. Otherwise it writes every field and returns true. In EDIT_RULE mode
   * the name is neither checked nor written.
   */
  public boolean fillRule(Rule rule) {
    if(mode==NEW_RULE) {
      String val = name.getText();
      if(val!=null && val.trim().length()!=0){
        // The untrimmed text is stored; the document has already capped it at 3 uppercase
        // characters.
        rule.setName(name.getText());
      } else {
        JOptionPane.showMessageDialog(SwingUtilities.getAncestorOfClass(DialogPanel.class, this),
              uiText.getString("ruleCodeFieldCanNotBeEmpty"), productionRuleMaintenanceString,
              JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    rule.setDescription(description.getText());
    // After either OK or Cancel the chooser's color equals the swatch, so this saves the confirmed
    // color.
    rule.setColor(colorChooser.getColor());
    rule.allowRuleDefinition(rules.isSelected());
    rule.allowVariableSafetyStock(safetyStock.isSelected());
    rule.setInheritFromLastOperation(finalOperation.isSelected()?1:0);
    return true;
  }

  /**
   * Live preview inside the color dialog: it registers on the chooser's selection model and takes
   * each newly selected color as its background.
   */
  class PreviewPanel extends CmsPanel implements ChangeListener {
    private JColorChooser colorChooser;

    public PreviewPanel(JColorChooser chooser) {
      this.setBorder(BorderFactory.createLineBorder(CmsUIDefaults.getColorBlack()));
      this.colorChooser = chooser;
      chooser.getSelectionModel().addChangeListener(this);

    }

    public void stateChanged(ChangeEvent e) {
      this.setBackground(colorChooser.getColor());
    }
  }
}
