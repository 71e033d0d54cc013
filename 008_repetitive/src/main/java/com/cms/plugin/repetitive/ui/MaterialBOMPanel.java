/*
 * Shows one material of a BOM level as a panel: a details panel on the left, and on the right a
 * header line with the part's facts above an editable table of its day values, with a row-header
 * list naming each table row. The material is found again on every use from bomData, bomLevel and
 * materialIndex, so all parts follow a new BOMData passed to setBomData. init picks the table
 * model class once. buildPanel then builds the details panel, header and table from scratch,
 * choosing the cell editor and renderer by the same outside-service test that chose the model. The
 * details panel reports weekday choices back through selectionChanged, which rebuilds the row
 * labels for that day's shifts. Callers set the enter-key action before edits end in ON_ENTER
 * mode, and call cleanup when they drop the panel so the controller's lists release the header
 * listener.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.data.DataModelListener;
import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.BOMData;
import com.cms.plugin.repetitive.core.Material;
import com.cms.plugin.repetitive.models.MaterialBOMModel;
import com.cms.plugin.repetitive.models.OutsideServiceNonRepetitiveMaterialBOMTableModel;
import com.cms.plugin.repetitive.models.OutsideServiceRepetitiveMaterialBOMTableModel;
import com.cms.plugin.repetitive.models.WeekDaySelectionListener;
import com.cms.plugin.repetitive.ui.preferences.BOMOptionsPanel;
import com.cms.production.ui.ProductionImageLoader;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implements WeekDaySelectionListener so the details panel can tell it which weekday's shifts the
 * row header should list.
 */
public class MaterialBOMPanel extends CmsPanel implements WeekDaySelectionListener
	{
		private static Logger logger = LogManager.getLogger(MaterialBOMPanel.class);
		
		/**
		 * Fixed width of the left layout column that holds the details panel; mouseClicked also
		 * adds it to the x offset of forwarded clicks.
		 */
		public static final int DETAILS_HEADER_WIDTH = 220;
		/**
		 * Every table column gets this as its preferred, current and minimum width, and it can't
		 * be resized.
		 */
		private static final int COLUMN_WIDTH = 90;
		public static final int ROW_HEADER_WIDTH = 90;
		/**
		 * Table row height; it matches the fixed cell height of 20 set on the row-header list,
		 * which keeps each label level with its row.
		 */
		public static final int ROW_HEIGHT = 20;

		private RowHeaderListModel listModel;
		private MaterialDetailsPanel detailsPanel;
		/**
		 * Created once in init; setBomData hands new data to this same object, so its class stays
		 * as first chosen.
		 */
		private MaterialBOMModel tableModel;
		private CmsTable table;
		
		private boolean editable;
		private int commitOption;
		private int displayOption;
		/**
		 * Set by the caller while it commits, so edits that end during a commit don't start
		 * another one.
		 */
		private boolean commitInProgress;
		private ResourceBundle		uiText						= null;
		private BOMData bomData;
		private int bomLevel;
		/**
		 * bomLevel and materialIndex locate the shown material in bomData; see getMaterial.
		 */
		private int materialIndex;
		private boolean scheduleSetup;
		
		/**
		 * Receives clicks on the panel directly and table clicks forwarded by mouseClicked.
		 */
		private MouseListener popupMenuMouseListener;
		private CmsScrollPane scrollPane;
		private ActionListener enterKeyAction;
		/**
		 * The header label's recolor listener; buildHeaderPanel replaces it on each build, so at
		 * most one is registered by this panel.
		 */
		private DataModelListener ruleListListener;

		/**
		 * init must run first, because buildPanel reads uiText, listModel and tableModel, which
		 * init sets.
		 */
		public MaterialBOMPanel(BOMData bomData, int bomLevel, int materialIndex, int commitOption, int displayOption, boolean scheduleSetup)
			{
				this.bomData = bomData;
				this.bomLevel = bomLevel;
				this.materialIndex = materialIndex;
			    this.commitOption = commitOption;
			    this.displayOption = displayOption;
			    this.scheduleSetup = scheduleSetup;
			    
			    init();
				buildPanel();
			}
		
		/**
		 * Reuses the existing table model with new data; the layout is then rebuilt, so the
		 * material at the same level and index is read from the new BOMData.
		 */
		public void setBomData(BOMData bomData)
			{
				this.bomData = bomData;
				tableModel.setBomData(bomData);
				initColumnModel();
				buildPanel();
				// The rebuilt parts are laid out and drawn at once, not only at the window's next resize.
				revalidate();
				repaint();
			}
		
		private void init()
			{
				// The bundle must be loaded before any label text is built, including the
				// row-header labels.
				uiText = RepetitiveTaskController.getBundle();
				listModel = new RowHeaderListModel();
				// With valid outside-service info, a manufactured repetitive material gets the
				// repetitive model and any other gets the non-repetitive one; without it, the
				// plain model is used. buildTablePanel repeats this test to pick a matching editor
				// and renderer.
				if (getMaterial().containsValidOutsideServiceMaterialInfo())
					{		
						if (getMaterial().isManufactured() && getMaterial().isRepetitive())
						    tableModel = new OutsideServiceRepetitiveMaterialBOMTableModel(this.bomData, this.bomLevel, this.materialIndex, this.commitOption, this.displayOption, scheduleSetup);
						else
						    tableModel = new OutsideServiceNonRepetitiveMaterialBOMTableModel(this.bomData, this.bomLevel, this.materialIndex, this.commitOption, this.displayOption, scheduleSetup);	
					}
				else
				    tableModel = new MaterialBOMModel(this.bomData, this.bomLevel, this.materialIndex, this.commitOption, this.displayOption, scheduleSetup);
			}
		
		/**
		 * Looked up on every call, so methods always see the current bomData; the level must hold
		 * a material at materialIndex.
		 */
		public Material getMaterial()
			{
				return bomData.getMaterialsAtLevel(bomLevel).getMaterial(materialIndex);
			}
		
		/**
		 * Calling this again adds a second listener to the panel, but only the last one receives
		 * forwarded table clicks.
		 */
		public void setPopupMenuMouseListener(MouseListener popupMenuMouseListener)
			{
				this.addMouseListener(popupMenuMouseListener);
				this.popupMenuMouseListener = popupMenuMouseListener;
			}
		
		/**
		 * The layout has thirteen columns: odd columns hold content and even ones are gaps, giving
		 * icon in 3, part label in 5, sequence in 7, family tag in 9, global BOM level in 11 and
		 * quantity in 13; the second row is a 3dlu bottom gap.
		 */
		private JPanel buildHeaderPanel()
			{
				FormLayout layout = new FormLayout(
						"left:pref:none,left:5dlu:none,left:pref:none,left:10dlu:none,left:pref:none,left:10dlu:none,left:pref:none,left:10dlu:none,left:pref:none, left:10dlu:none,left:pref:none, left:10dlu:none, left:pref:none",
						"bottom:pref:none,bottom:3dlu:none");
				PanelBuilder builder = new PanelBuilder(layout);
				CellConstraints constraints = new CellConstraints();
				// Final so the rule listener below can recolor this same label later.
				final JLabel lbl = new JLabel(getMaterial().getPartNumber() + "  [" + getMaterial().getPartDescription() + "]");
				lbl.setFont(CmsUIDefaults.getHeaderFont());
				
				// The label of an earlier build stops listening, so a rebuild leaves one listener.
				if (ruleListListener != null)
					{
						RepetitiveTaskController.getProductionRuleList().removeDataModelListener(ruleListListener);
						RepetitiveTaskController.removePartRuleListListener(ruleListListener);
					}
				// The color is looked up again from the part number on each update and set through
				// an EDTRunner action, so a changed production rule recolors the label without a
				// rebuild.
				ruleListListener = new DataModelListener()
				{
					public void dataModelUpdated()
					{
						new EDTRunner()
						{
							public void action()
							{
								lbl.setForeground(RepetitiveTaskController.getProductionRuleColorForPart(getMaterial().getPartNumber()));
								revalidate();
								repaint();
							}
						}.doAction();
					}
				};
				// The same listener is registered with both lists; the rebuild step above and
				// cleanup remove it from both.
				RepetitiveTaskController.addProductionRuleListListener(ruleListListener);
				RepetitiveTaskController.addPartRuleListListener(ruleListListener);
				Color color = RepetitiveTaskController.getProductionRuleColorForPart(getMaterial().getPartNumber());
				// Replaces the header font set above with a bold 12-point version of it.
				lbl.setFont(lbl.getFont().deriveFont(Font.BOLD, 12f));
				lbl.setForeground(color);
				builder.add(lbl, constraints.xy(5, 1));
				
				// Only manufactured materials show a sequence, in the part label's color.
				if (getMaterial().isManufactured())
					{
						JLabel lblsequence = new JLabel(uiText.getString("sequence") + ": " + getMaterial().getSequence());
						lblsequence.setFont(CmsUIDefaults.getHeaderFont());
						lblsequence.setForeground(color);
						builder.add(lblsequence, constraints.xy(7, 1));
					}
				
				// The family tag appears only when a family definition exists for this part
				// number.
				if(RepetitiveTaskController.getFamilyDefinitionList().getFamilyDefinition(getMaterial().getPartNumber()) != null)
					{
						JLabel familyLabel = new JLabel("(" + uiText.getString("family") + ")");
						builder.add(familyLabel, constraints.xy(9, 1));
					}
				
				// Manufactured materials get the "Wrench" image, all others the "Money" image.
				Image image = null;
				if (getMaterial().isManufactured())
				image = ProductionImageLoader.getImage("Wrench");
				else
				image = ProductionImageLoader.getImage("Money");	
				ImageIcon imgicon = new ImageIcon(image);
				builder.add(new JLabel(imgicon), constraints.xy(3, 1));
				// Purchased materials show no global BOM level.
				if (!getMaterial().isPurchased())
					{
						CmsLabel bomlvl = new CmsLabel(uiText.getString("globalBOMLevel") + ": " + getMaterial().getGlobalBOMLevel());
						bomlvl.setFont(CmsUIDefaults.getHeaderFont());
						builder.add(bomlvl, constraints.xy(11, 1));	
					}
				
				CmsLabel quantity = new CmsLabel(uiText.getString("quantityPer") + ": " + getMaterial().getQuantityPerParent() + " " + getMaterial().getQuantityPerParentUOM());
				builder.add(quantity,constraints.xy(13, 1));
				
				return builder.getPanel();
			} 

		/**
		 * Stacks the header above the table in one column.
		 */
		private JPanel buildHeaderTablePanel()
			{
				FormLayout layout = new FormLayout(
						"left:pref:none",
						"bottom:pref:none,bottom:pref:none");
				PanelBuilder builder = new PanelBuilder(layout);
				CellConstraints constraints = new CellConstraints();
				builder.add(buildHeaderPanel(), constraints.xy(1, 1));
				builder.add(buildTablePanel(), constraints.xy(1, 2));
				
				return builder.getPanel();
			}
		
		/**
		 * Each call makes a new table and scroll pane and stores them in the fields, so later
		 * calls act on the latest build.
		 */
		private CmsScrollPane buildTablePanel()
			{
				table = new CmsTable(tableModel){
					public void editingStopped(ChangeEvent e)
						{
							super.editingStopped(e);
							// With commitOption ON_ENTER, every finished edit triggers enterKeyAction
							// right away, unless a commit is already running, which prevents a
							// re-entrant commit. enterKeyAction must be set through
							// setEnterKeyAction before the first edit ends in this mode.
							if(commitOption == BOMOptionsPanel.ON_ENTER && !commitInProgress)
								enterKeyAction.actionPerformed(null);
						}
					// Passes the cursor on to the Double editor when it is a BOMEditor, so the
					// editing component shows the same cursor as the table.
					public void setCursor(Cursor cursor)
						{
							super.setCursor(cursor);
							TableCellEditor tce = this.getDefaultEditor(Double.class);
							if(tce instanceof BOMEditor)
								((BOMEditor)tce).setCursor(cursor);
						}
				};

				table.addMouseListener(new MouseAdapter()
					{
						// A press on any cell other than the one being edited ends that edit
						// first, which runs the editingStopped override above; a press on the
						// editing cell leaves the edit open.
						public void mousePressed(MouseEvent e)
							{
								Point point = e.getPoint();
								int selectedRow = table.rowAtPoint(point);
								int selectedColumn = table.columnAtPoint(point);
								
								int editingRow = table.getEditingRow();
								int editingColumn = table.getEditingColumn();
								
								if (!table.isEditing())
									{
									
									}
								else
									if (selectedRow != editingRow || selectedColumn != editingColumn)
										{
											table.editingStopped(new ChangeEvent(table));
										}
							}
						
						
						public void mouseClicked(MouseEvent e)
							{
								// Translate the click into panel coordinates and forward it to the popup menu listener
								int newX = e.getX() + (MaterialBOMPanel.this.getX() + table.getX()) + scrollPane.getX() + COLUMN_WIDTH + DETAILS_HEADER_WIDTH;
								int newY = e.getY() + ROW_HEIGHT + scrollPane.getY();
								
								// The new event names the panel as its source, so the listener
								// places the popup relative to the panel; the table's own event is
								// consumed.
								MouseEvent me = new MouseEvent(MaterialBOMPanel.this, e.getID(), e.getWhen(), e.getModifiersEx(), newX, newY, e.getClickCount(), true);
								e.consume();
								if(popupMenuMouseListener != null)
									popupMenuMouseListener.mouseClicked(me);
							}
					});
				
				
				table.addKeyListener(new KeyAdapter(){
					// Only Delete acts, and only when no edit is open and a cell is selected: an
					// editable cell is set to 0.0, then the same cell is selected again and the
					// key is consumed even if the cell was not editable.
					public void keyPressed(KeyEvent e)
					{
						System.out.println("Table: key pressed: " + e.getKeyChar());
						if (e.getKeyCode() != KeyEvent.VK_DELETE)
							return;
						if(table.isEditing())
						{
							System.out.println("  we think the table is editing");
							return;
						}
							
						int row = table.getSelectedRow();
						int column = table.getSelectedColumn();
						if(row == -1 || column == -1)
						{
							return;
						}
						System.out.println("Selected row =" + row + ", col = " + column);
						
						if(table.isCellEditable(row, column))
						{
							// Row and column are view indices passed straight to the model; column
							// reordering is turned off below, so view and model columns match.
							tableModel.setValueAt(0.0d, row, column);
						}
						else
							System.out.println("Not Editable");
						
						table.setRowSelectionInterval(row, row);
						table.setColumnSelectionInterval(column, column);
						
						e.consume();
						
						MaterialBOMPanel.this.invalidate();
						MaterialBOMPanel.this.repaint();
					}
				});
				
				
				// Uses the same test as init, so editor and model stay paired.
				if(getMaterial().containsValidOutsideServiceMaterialInfo())
					{	
						if(getMaterial().isRepetitive() && getMaterial().isManufactured())
							table.setDefaultEditor(Double.class, new OutsideServiceRepetitiveMaterialBOMEditor(table));
						else
							table.setDefaultEditor(Double.class, new BOMEditor(table));
					}	
				else
					table.setDefaultEditor(Double.class, new BOMEditor(table));	
				
				if (getMaterial().containsValidOutsideServiceMaterialInfo())
					{
					  if(getMaterial().isRepetitive() && getMaterial().isManufactured())
						    table.setDefaultRenderer(Double.class, new  OutsideServiceRepetitiveMaterialBOMRenderer());	
					  else
						    table.setDefaultRenderer(Double.class, new OutsideServiceNonRepetitiveMaterialBOMRenderer());
					}
					else
					   table.setDefaultRenderer(Double.class, new BOMRenderer());

				// Fixes all column widths and header renderers once the table exists.
				initColumnModel();
				table.setRowHeight(ROW_HEIGHT);
				table.getTableHeader().setReorderingAllowed(false);
				table.uninstallTableColumnChooser();
				// Only single cells can be selected, which gives the Delete handler one row and
				// one column.
				table.setRowSelectionAllowed(false);
				table.setColumnSelectionAllowed(false);
				table.setCellSelectionEnabled(true);
				
				Font font = new JLabel().getFont().deriveFont(11f);
				table.getTableHeader().setFont(font);
				
				// The row header starts at weekday index 0 until the details panel reports a
				// choice.
				int selectedWeekDay = 0;
				
				JList rowHeader = new JList();
				rowHeader.setFixedCellWidth(150);
				rowHeader.setFixedCellHeight(20);
				listModel.setSelectedWeekDay(selectedWeekDay);
				rowHeader.setModel(listModel);
				rowHeader.setCellRenderer(new RowHeaderRenderer());
				
				scrollPane = new CmsScrollPane(table);
				scrollPane.setRowHeaderView(rowHeader);
				// The viewport takes the table's full preferred size, so rows never need vertical
				// scrolling; only the horizontal bar appears, and only when needed.
				table.setPreferredScrollableViewportSize(table.getPreferredSize());
				scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
                scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                scrollPane.setBorder(BorderFactory.createEmptyBorder());
				return scrollPane;
			}
		
		/**
		 * Column 0 keeps the default header; every later column gets the date-colored header
		 * renderer.
		 */
		private void initColumnModel()
			{
				TableHeaderRenderer renderer = new TableHeaderRenderer();
				
				TableColumnModel colModel = table.getColumnModel();
				for (int i = 0; i < colModel.getColumnCount(); i++)
					{
						TableColumn column = colModel.getColumn(i);
						column.setPreferredWidth(COLUMN_WIDTH);
						column.setWidth(COLUMN_WIDTH);
						column.setMinWidth(COLUMN_WIDTH);
						column.setResizable(false);
						if (i > 0)
							column.setHeaderRenderer(renderer);
					}
			}
		
		/**
		 * Lays the panel out in two columns: the details panel at the fixed details width, filling
		 * the height, and the header-and-table panel at its preferred width.
		 */
		private void buildPanel()
			{
				// The panel is rebuilt from scratch, so setBomData can call this again. Each call
				// creates a new details panel and table and moves the rule listener to the new header.
				this.removeAll();
				FormLayout layout = new FormLayout(
						DETAILS_HEADER_WIDTH + "," + "left:pref:none",
						"bottom:pref:none");
				PanelBuilder builder = new PanelBuilder(this, layout);
				CellConstraints constraints = new CellConstraints();
				// The second argument is true only for the first material of any level other than
				// 0.
				detailsPanel = new MaterialDetailsPanel(getMaterial(), materialIndex == 0 && bomLevel != 0);
				detailsPanel.addWeekDaySelectionListener(this);
				builder.add(detailsPanel, constraints.xy(1, 1, CellConstraints.DEFAULT, CellConstraints.FILL));
				builder.add(buildHeaderTablePanel(), constraints.xy(2, 1));
			}
		
		/**
		 * The caller sets this true around its commit, which stops editingStopped from calling
		 * enterKeyAction again meanwhile.
		 */
		public void setCommitInProgress(boolean commitInProgress)
			{
				this.commitInProgress = commitInProgress;
			}

		/**
		 * Fires a full data change so the table asks the model again for every cell.
		 */
		public void setEditable(boolean editable)
			{
				this.editable = editable;
				tableModel.fireTableDataChanged();
			}

		/**
		 * Goes straight to the table model; this panel's own field keeps its constructor value.
		 */
		public void setScheduleSetup(boolean scheduleSetup)
			{
				this.tableModel.setScheduleSetup(scheduleSetup);
			}
		
		/**
		 * Called by the details panel; the row labels are rebuilt for the chosen weekday's shifts.
		 */
		public void selectionChanged(int selectedIndex)
			{
				listModel.setSelectedWeekDay(selectedIndex);
			}

		public String getPart()
			{
				return getMaterial().getPartNumber();
			}
	 
		public int getLevel()
			{
				return getMaterial().getBOMLevel();
			}
		
		/**
		 * editingStopped reads commitOption at each edit, so a new commit option applies to the
		 * next finished edit.
		 */
		public void setBOMOptions(int commitOption, int displayOption)
			{
				this.commitOption = commitOption;
				this.displayOption = displayOption;
			}
		
		/**
		 * Each setter clears and rebuilds the whole list, so labels always match the current
		 * material and weekday.
		 */
		class RowHeaderListModel extends DefaultListModel
			{
				private boolean showDetails = true;
				private int weekDay;
				
				public RowHeaderListModel() {}
				
				public void setShowDetails(boolean showDetails)
					{
						this.showDetails = showDetails;
						buildModel();
					}
				
				public void setSelectedWeekDay(int selectedWeekDay)
					{
						this.weekDay = selectedWeekDay;
						buildModel();
					}
				
				/**
				 * Example: a level-0 manufactured repetitive material of neither outside-service
				 * view type, with 2 shifts that day and a maximum of 3, gives systemDemand,
				 * plannedShipment, plannedReceipt, two shift rows, one blank row, actualReceipt
				 * and netBalance, so 9 rows. With showDetails false, only netBalance remains.
				 */
				private void buildModel()
					{
						this.removeAllElements();
						if(showDetails)
						{
					       if (getMaterial().getBOMLevel() == 0)
						{
							addElement(uiText.getString("systemDemand"));
							if (getMaterial().isViewTypeOutsideService())
							addElement(uiText.getString("plannedReceipt")); 
							else if (getMaterial().isViewTypeOSWithParentOS())
							{
							addElement(uiText.getString("plannedReceipt")); 
							addElement(uiText.getString("netBalanceTot"));
							}
							else 
							{
							addElement(uiText.getString("plannedShipment"));
							addElement(uiText.getString("plannedReceipt")); 
							}
						}
					else
						{
						 if(getMaterial().containsValidOutsideServiceMaterialInfo())	
						 {
								addElement(uiText.getString("vendorToShipToUs"));
								addElement(uiText.getString("netRequiredByVendor"));
								addElement(uiText.getString("planToShipToVendor"));
								addElement(uiText.getString("balanceRequiredAtVendor"));
								addElement(uiText.getString("balanceAtVendor"));
				         }
					else
							addElement(uiText.getString("parentDemand"));
						
				            // This condition governs only the plannedDemand row; plannedReceipt
				            // below is added at every level other than 0.
				            if(!getMaterial().containsValidOutsideServiceMaterialInfo() && (getMaterial().isViewTypeManufactured() || getMaterial().isViewTypeOSComponent()))
							addElement(uiText.getString("plannedDemand"));
							addElement(uiText.getString("plannedReceipt"));
					}
					if (getMaterial().isViewTypeManufactured() || getMaterial().isViewTypeOSComponent())
						{
							// Each shift row is labeled with the shift number getShiftForSequence
							// gives for that weekday and position.
							for (int i = 0; i < getMaterial().getShiftCount(weekDay); i++)
								addElement(uiText.getString("shift") + " " + getMaterial().getShiftForSequence(weekDay, i));
							// Pad with empty rows up to the maximum shift count
							for (int i = 0; i < getMaterial().getMaximumShifts()-getMaterial().getShiftCount(weekDay); i++)
							     addElement("\t");
						  if (getMaterial().isRepetitive())
								addElement(uiText.getString("actualReceipt"));
						}
						}
						addElement(uiText.getString("netBalance"));
					}
			}
		
		/**
		 * One label is reused for every row and takes only the value's text; selection and focus
		 * are ignored, so all rows look alike.
		 */
		class RowHeaderRenderer extends CmsLabel implements ListCellRenderer
			{
				
				public RowHeaderRenderer()
					{
						this.setName("MaterialBOMPanel.RowHeaderRenderer");
						setOpaque(true);
						setBorder(BorderFactory.createRaisedBevelBorder());
						setFont(getFont().deriveFont(11f));
					}

				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
					{
						setText((String) value);
						return this;
					}
			}
		
		/**
		 * Colors each date column's header with the produce-on-date color for the part on that
		 * column's date, or the look-and-feel header color when none is given.
		 */
		class TableHeaderRenderer extends DefaultTableCellRenderer
			{
				/**
				 * Read from UIManager once, when this renderer is created.
				 */
				private final Color DEFAULT_TABLE_HEADER_BACKGROUND = UIManager.getColor("TableHeader.background");
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
					{
						super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
						
						Material material = bomData.getMaterialsAtLevel(bomLevel).getMaterial(materialIndex);
						// The view column index selects the day, which holds because columns can't
						// be reordered.
						ComplexDate date = material.getDayBOMData(column).getDate();
						Color backgroundColor = RepetitiveTaskController.getProduceOnDateColor(material.getPartNumber(), date);
						if (backgroundColor != null)
							{
								setBackground(backgroundColor);
							}
						else
							{
								setBackground(DEFAULT_TABLE_HEADER_BACKGROUND);
							}
						setForeground(Color.BLACK);
						return this;

					}
			}

		/**
		 * Must be called when the panel is discarded, so the model, the details panel and the
		 * controller's lists let go of this panel and its listener.
		 */
		public void cleanup()
		{
			tableModel.cleanup();
			detailsPanel.removeWeekDaySelectionListener(this);
			RepetitiveTaskController.getProductionRuleList().removeDataModelListener(ruleListListener);
			RepetitiveTaskController.removePartRuleListListener(ruleListListener);
		}
		
		
		public void setEnterKeyAction(ActionListener enterKeyAction)
		{
			this.enterKeyAction = enterKeyAction;
		}

		/**
		 * The start date is day 1's date when it is after today, and today otherwise; for example,
		 * a day-1 date already past gives a copy of today.
		 */
		public void showDistributeUtility()
		{
	       
			ComplexDate usageDate = getMaterial().getDayBOMData(1).getDate();
			ComplexDate today= new ComplexDate();
			ComplexDate newUsageDate = null;
		    if (usageDate.after(today))
		    	newUsageDate = usageDate.copy();
		    else
		    	newUsageDate = today.copy();
					
			// Passes zero for the quantity and both integer arguments along with the chosen start
			// date.
			tableModel.showDistributeUtility(0.0, 0, newUsageDate, 0);
		}	

	}
