/*
 * Edits one DynamicLink: its name, description, base URL, display row and column, and an ordered
 * list of link fields shown in a table through LinkFieldTableModel. Edits go straight into the
 * link. The root field is copied on every insertion or removal, the other text fields when they
 * lose focus, and table changes happen through buttons, a popup menu and a Boolean cell editor on
 * column 2. After each change that affects the URL, updateUrlExampleText rebuilds a clickable
 * preview from the root text and each field's current text. The panel listens to the link, so
 * field changes made elsewhere refresh the row, the column and the preview; setLink moves that
 * registration to a new link.
 */
package com.cms.plugin.jgo2.dynamicscreenactions.ui;

import com.cms.common.ser.factory.CMS_GenericScreen;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.Launcher;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.editors.BooleanCellEditor;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.jgo2.dynamicscreenactions.DynamicLink;
import com.cms.plugin.jgo2.dynamicscreenactions.LinkFieldsChangedListener;
import com.cms.plugin.jgo2.dynamicscreenactions.model.LinkFieldTableModel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumnModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MetaDataLinkPanel extends CmsPanel implements LinkFieldsChangedListener {
   private static Logger logger = LogManager.getLogger(MetaDataLinkPanel.class);

   private CmsTextField txtLinkRoot;
   private CmsLabel lblRecordFormatValue;
   private CmsTable tblLinks;
   private CmsLabel lblUrlExampleValue;
   private LinkFieldTableModel tableModel;
   /**
    * The link being edited; it is replaced only through setLink, which keeps this panel registered
    * as a listener on the current link alone.
    */
   private DynamicLink link;
   private CmsTextField txtName;
   private CmsTextField txtDescription;
   private CmsTextField txtDisplayRow;
   private CmsTextField txtDisplayColumn;
   private BooleanCellEditor cellEditor;
   /**
    * Owner, used here only to recompute the screen-field texts after a column 2 edit is committed.
    */
   private MetaDataPanel screenPanel;


   /**
    * Constructor. Registers for link field changes so the panel reflects updates.
    * 
    * @param link
    *           the Dynamic Link
    */
   public MetaDataLinkPanel(DynamicLink link, MetaDataPanel screenPanel) {
      this.link = link;
      this.screenPanel = screenPanel;
      // Registered on the constructor's link; setLink moves this registration when the link is
      // replaced.
      link.addLinkFieldsChangedListener(this);
      init();
   }


   /**
    * When the link is changed, updates the link panel with the new link properties.
    */
   public void linkFieldsChanged() {
      // Only the row, the column and the preview are refreshed; the name, description, root and
      // table rows are left untouched.
      txtDisplayColumn.setText(link.getDisplayColumn());
      txtDisplayRow.setText(link.getDisplayRow());
      updateUrlExampleText();
   }


   /**
    * Initialize UI components.
    */
   private void init() {
      setBackground(CmsUIDefaults.getColorWhite());

      // Create UI components
      CmsLabel lblName = new CmsLabel("Name:");
      CmsLabel lblDescription = new CmsLabel("Description:");
      CmsLabel lblRoot = new CmsLabel("Root:");
      CmsLabel lblRecordFormat = new CmsLabel("Record Format:");
      CmsLabel lblLinkFields = new CmsLabel("Link Fields:");
      CmsLabel lblCurrentExample = new CmsLabel("Current Example:");
      CmsLabel lblDisplayRow = new CmsLabel("Display Row:");
      CmsLabel lblDisplayColumn = new CmsLabel("Display Column:");

      txtName = new CmsTextField(new GenericDocument(20, false));
      txtDescription = new CmsTextField(new GenericDocument(30, false));
      txtLinkRoot = new CmsTextField(new GenericDocument(128, false));
      txtDisplayRow = new CmsTextField(new DoubleDocument(2, 0, 0.0, 24.0));
      txtDisplayColumn = new CmsTextField(new DoubleDocument(3, 0, 0.0, 132.0));
      // The model reads its rows from the link, so every change to the link's fields below is
      // followed by tableModel.setLink to refresh the rows.
      tableModel = new LinkFieldTableModel(link);

      tblLinks = new CmsTable(tableModel);
      tblLinks.setName("MetaDataLinkPanel.tblLinks");
      tblLinks.getTableHeader().setName("MetaDataLinkPanel.tblLinksHeader");
      tblLinks.setPreferredScrollableViewportSize(new Dimension(300, 100));
      tblLinks.setRowSelectionAllowed(true);
      tblLinks.setColumnSelectionAllowed(false);
      tblLinks.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      // Format Columns
      setColumnSizes();
      // When a column 2 edit is committed, the owner first recomputes the screen-sourced field
      // texts, and the preview is rebuilt from them afterwards; reversing these steps would show
      // stale text.
      cellEditor = new BooleanCellEditor();
      cellEditor.addCellEditorListener(new CellEditorListener() {

         public void editingStopped(ChangeEvent e) {
            screenPanel.rebuildLinkFieldCurrentText();
            updateUrlExampleText();
         }


         // A cancelled edit changes nothing, so no refresh is done.
         public void editingCanceled(ChangeEvent e) {

         }
      });
      cellEditor.setHorizontalAlignment(SwingConstants.CENTER);
      cellEditor.setBackground(CmsUIDefaults.getColorWhite());
      tblLinks.getColumnModel().getColumn(2).setCellEditor(cellEditor);

      ButtonBar buttonBar = new ButtonBar(0);
      CmsButton btnAddText = new CmsButton("Add Text...");
      btnAddText.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // A null result from a cancelled dialog, or blank input, adds nothing; otherwise the
            // text is appended as a new field with an empty id.
            String s = JOptionPane.showInputDialog("Enter text:");
            if (s != null && s.trim().length() != 0) {
               link.addLinkField("", s, false);
               tableModel.setLink(link);
               updateUrlExampleText();
            }
         }
      });

      CmsButton btnClear = new CmsButton("Clear");
      btnClear.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent e) {
            // With the field list empty, the preview shows the root text alone.
            link.clearLinkFields();
            tableModel.setLink(link);
            updateUrlExampleText();
         }
      });
      buttonBar.addButton(btnAddText);
      buttonBar.addButton(btnClear);
      buttonBar.setBackground(CmsUIDefaults.getColorWhite());
      buttonBar.build();

      lblRecordFormatValue = new CmsLabel();
      lblUrlExampleValue = new CmsLabel();
      // Clicking launches whatever the preview currently shows; a MalformedURLException is logged
      // and reported in an error dialog instead of being thrown.
      lblUrlExampleValue.addMouseListener(new MouseAdapter() {

         public void mouseClicked(MouseEvent e) {
            String url = lblUrlExampleValue.getText();
            try {
               Launcher.launchDynamicLink(MetaDataLinkPanel.this, url);
            } catch (MalformedURLException ex) {
               logger.error("Error creating URL", ex);
               JOptionPane.showMessageDialog(MetaDataLinkPanel.this, "The link cannot be resolved.",
                       "Dynamic Link Error", JOptionPane.ERROR_MESSAGE);
            }
         }


         public void mouseEntered(MouseEvent e) {
            // The cursor is set on the whole panel while the pointer is over the preview label,
            // and it is reset when the pointer leaves.
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
         }


         public void mouseExited(MouseEvent e) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         }
      });
      // Each of the three document events pushes the full current text into the base URL, so the
      // link and the preview follow the root on every insertion or removal.
      txtLinkRoot.getDocument().addDocumentListener(new DocumentListener() {

         public void insertUpdate(DocumentEvent e) {
            link.setBaseUrl(txtLinkRoot.getText());
            updateUrlExampleText();
         }


         public void removeUpdate(DocumentEvent e) {
            link.setBaseUrl(txtLinkRoot.getText());
            updateUrlExampleText();
         }


         public void changedUpdate(DocumentEvent e) {
            link.setBaseUrl(txtLinkRoot.getText());
            updateUrlExampleText();
         }
      });
      // The name, description, row and column reach the link only when their fields lose focus, so
      // a typed value that is never blurred does not reach the link.
      txtName.addFocusListener(new FocusAdapter() {

         public void focusLost(FocusEvent e) {
            link.setName(txtName.getText());
         }
      });
      txtDescription.addFocusListener(new FocusAdapter() {

         public void focusLost(FocusEvent e) {
            link.setDescription(txtDescription.getText());
         }
      });
      txtDisplayRow.addFocusListener(new FocusAdapter() {

         public void focusLost(FocusEvent e) {
            link.setDisplayRow(txtDisplayRow.getText());
         }
      });
      txtDisplayColumn.addFocusListener(new FocusAdapter() {

         public void focusLost(FocusEvent e) {
            link.setDisplayColumn(txtDisplayColumn.getText());
         }
      });

      // Create the layout
      FormLayout layout = new FormLayout("p, 3dlu, p:grow, 3dlu, p, 3dlu, p, 10dlu",
              "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 1dlu, p, 3dlu, " + "p, 3dlu, p");
      // Columns 1 and 3 hold labels and the growing value column, and columns 5 and 7 hold the row
      // and column label and field. Odd rows 1 to 17 hold content with 3dlu gaps, except a 1dlu
      // gap between the table in row 11 and its button bar in row 13.
      PanelBuilder builder = new PanelBuilder(this, layout);
      CellConstraints cc = new CellConstraints();

      builder.addSeparator("Dynamic Link Properties", cc.xyw(1, 1, 4)).setBackground(CmsUIDefaults.getColorWhite());
      builder.add(lblName, cc.xy(1, 3));
      builder.add(lblDescription, cc.xy(1, 5));
      builder.add(lblRoot, cc.xy(1, 7));
      builder.add(lblRecordFormat, cc.xy(1, 9));
      builder.add(lblLinkFields, cc.xy(1, 11));
      builder.add(lblCurrentExample, cc.xy(1, 15));
      builder.add(txtName, cc.xy(3, 3));
      builder.add(txtDescription, cc.xy(3, 5));
      builder.add(txtLinkRoot, cc.xy(3, 7));
      builder.add(lblRecordFormatValue, cc.xy(3, 9));

      JScrollPane jsp = new JScrollPane(tblLinks);
      jsp.getViewport().setBackground(CmsUIDefaults.getColorWhite());
      builder.add(jsp, cc.xy(3, 11));
      builder.add(buttonBar, cc.xy(3, 13));
      builder.add(lblUrlExampleValue, cc.xy(3, 15));
      builder.add(lblDisplayRow, cc.xy(5, 3));
      builder.add(lblDisplayColumn, cc.xy(5, 5));
      builder.add(txtDisplayRow, cc.xy(7, 3));
      builder.add(txtDisplayColumn, cc.xy(7, 5));

      final JPopupMenu popupMenu = new JPopupMenu();
      JMenuItem jmniRemove = new JMenuItem("Remove");
      jmniRemove.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Uses the row that the table's mouse handler selected before it showed this menu,
            // which is the right-clicked row.
            link.removeLinkField(tblLinks.getSelectedRow());
            tableModel.setLink(link);
            updateUrlExampleText();
         }
      });
      
      JMenuItem jmniSetAsLinkLocation = new JMenuItem("Set as Link Location"); 
      jmniSetAsLinkLocation.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // The id is split at its first colon: "5:12" sets display row 5 and column 12, and an
            // id without a colon changes nothing. The text fields are set here because their focus
            // listeners copy only from field to link.
            String key = link.getLinkFieldId(tblLinks.getSelectedRow());
            int i = key.indexOf(":");
            if (i != -1) {
               link.setDisplayRow(key.substring(0, i));
               link.setDisplayColumn(key.substring(i + 1));
               txtDisplayRow.setText(link.getDisplayRow());
               txtDisplayColumn.setText(link.getDisplayColumn());
            }
         }
      });
      
      tblLinks.addMouseListener(new MouseAdapter() {

         public void mouseClicked(MouseEvent e) {
            // Clicks outside any row are ignored; any other click, left or right, selects that
            // single row.
            int row = tblLinks.rowAtPoint(e.getPoint());
            if (row == -1) {
               return;
            } else {
               tblLinks.setRowSelectionInterval(row, row);
            }
            if (e.getButton() == MouseEvent.BUTTON3) {
               // The menu is rebuilt on each click. Only fields of type "1", the type that
               // MetaDataPanel.rebuildLinkFieldCurrentText reads from the screen, offer Set as
               // Link Location, and every row offers Remove.
               popupMenu.removeAll();
               if (link.getLinkFieldType(row).equals("1")) {
                  popupMenu.add(jmniSetAsLinkLocation);                  
               }
               popupMenu.add(jmniRemove);
               popupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
         }
      });

   }


   /**
    * Set column sizes for the link fields list.
    */
   private void setColumnSizes() {
      // Default widths are set first, and load then applies stored width, order and filter
      // preferences over them; registering under DYNAMIC_LINKS lets MetaDataPanel.exit save them.
      TableColumnModel m = tblLinks.getColumnModel();
      m.getColumn(0).setWidth(100);
      m.getColumn(0).setPreferredWidth(100);
      m.getColumn(1).setWidth(100);
      m.getColumn(1).setPreferredWidth(100);
      m.getColumn(2).setWidth(200);
      m.getColumn(2).setPreferredWidth(200);

      TablePreferences t = (TablePreferences) tblLinks.getUIPreferences();
      t.setWidthPreferenceKey("link_fields_width");
      t.setOrderPreferenceKey("link_fields_order");
      t.setFilterPreferenceKey("link_fields_filter");
      t.setClassForPreferences(getClass());
      t.load();

      UIPreferencesManager.addComponent("DYNAMIC_LINKS", tblLinks);
   }


   /**
    * Updates the Url Example Text when the Link Fields are updated.
    */
   private void updateUrlExampleText() {
      // The preview is the root field text followed by each field's current text, in list order
      // and without separators. A root "base/" with fields "a=" and "7" gives "base/a=7".
      StringBuilder s = new StringBuilder(128);
      s.append(txtLinkRoot.getText());
      for (int i = 0; i < link.getLinkFieldCount(); i++) {
         s.append(link.getLinkFieldCurrentText(i));
      }
      lblUrlExampleValue.setText(s.toString());
   }


   /**
    * Clears the text fields and lists.
    */
   void clear() {
      // Only the text fields are reset here; the link's name, description, row and column change
      // only when the focus listeners copy the fields. The link's field list is emptied directly,
      // and the root is kept, so the preview shows the root alone.
      txtDescription.setText("");
      txtName.setText("");
      lblRecordFormatValue.setText("");
      txtDisplayRow.setText("0");
      txtDisplayColumn.setText("0");
      link.clearLinkFields();
      updateUrlExampleText();
   }


   /**
    * Updates the Record Format when the Screen is changed.
    */
   public void screenUpdated(CMS_GenericScreen screen) {
      // The record name from the screen's DDS information is both shown and stored on the link.
      String recordFormat = screen.getDdsInformation().getRecordName();
      lblRecordFormatValue.setText(recordFormat);
      link.setRecordFormat(recordFormat);
   }


   /**
    * Replaces the link shown in this panel.
    * 
    * @param newLink
    *           the new Dynamic Link
    */
   public void setLink(DynamicLink newLink) {
      // Unregisters from the old link first, so its later changes no longer refresh this panel.
      link.removeLinkFieldsChangedListener(this);
      link = newLink;
      link.addLinkFieldsChangedListener(this);
      txtName.setText(link.getName());
      txtDescription.setText(link.getDescription());
      // Setting this text fires the document listener, which writes the value back to the new link
      // and rebuilds the preview from the new link's fields.
      txtLinkRoot.setText(link.getBaseUrl());
      txtDisplayRow.setText(link.getDisplayRow());
      txtDisplayColumn.setText(link.getDisplayColumn());
      // The table rows are refreshed last, from the new link.
      tableModel.setLink(link);
   }
}
