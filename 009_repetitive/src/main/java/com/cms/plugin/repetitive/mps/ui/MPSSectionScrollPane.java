/*
 * Shows one MPS section as a tree table with a JTree as its row header; both are built on the same
 * MPSTableModel so header rows line up with table rows. Expanding or collapsing a node in the
 * header tree does the same to that path in the tree table. The table is then resized to show all
 * visible rows, since the vertical scroll bar is never shown. The horizontal scroll bar model can
 * be swapped so several sections scroll together, and mouse listeners are spread to the pane, the
 * table and the header tree.
 */
package com.cms.plugin.repetitive.mps.ui;

import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.treetable.CmsTreeTable;
import com.cms.plugin.repetitive.mps.models.MPSTableData;
import com.cms.plugin.repetitive.mps.models.MPSTableModel;
import com.cms.plugin.repetitive.mps.models.MPSTableRow;
import com.cms.plugin.repetitive.mps.models.MPSTableValue;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

@SuppressWarnings("serial")
public class MPSSectionScrollPane extends CmsScrollPane {

    protected CmsTable table;
    private JTree rowHeaderTree;
    
    /**
     * This constructor leaves table and rowHeaderTree null. The horizontal bar is always shown
     * when showWeek is true and never otherwise.
     */
    public MPSSectionScrollPane(boolean showWeek) {
    	 super(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, showWeek ? 
    			 ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS : ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    }
    
    /**
     * Applies the same header settings the model constructor uses: fixed column widths and order,
     * and no column chooser.
     */
    protected void setTableProperties(CmsTable table) {
		table.getTableHeader().setResizingAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		table.uninstallTableColumnChooser();
    }
    
    public MPSSectionScrollPane(final MPSTableModel model, 
    							final MPSTableValueRenderer mpsTablevalueRenderer) {

    	 super(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    	final CmsTreeTable table = new CmsTreeTable(model);
    	this.table = table;
		
		table.getTableHeader().setResizingAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		table.uninstallTableColumnChooser();
		
		// MPSTableValue cells use the given renderer and a new MPSTableValueEditor, while other
		// column classes keep the table defaults.
		table.setDefaultRenderer(MPSTableValue.class, mpsTablevalueRenderer);
		MPSTableValueEditor editor = new MPSTableValueEditor();
		table.setDefaultEditor(MPSTableValue.class, editor);

    	// Sharing the model with the table lets a TreePath from a tree event address the same node
    	// in the table.
    	rowHeaderTree = new JTree(model);
    	rowHeaderTree.setName("MPSSectionScrollPane.RowHeaderTree");
    	rowHeaderTree.setLayout(new GridLayout());
    	CmsPanel rowHeaderPanel = getRowHeaderPanel(rowHeaderTree);
    	rowHeaderTree.setOpaque(false);
		
	    setViewportView(table);
	    setColumnHeaderView(table.getTableHeader());
	    setRowHeaderView(rowHeaderPanel);
	    
		getRowHeader().setOpaque(false);
		// With the root hidden and root handles shown, each top-level row can be expanded from the
		// header.
		rowHeaderTree.setRootVisible(false);
		rowHeaderTree.setShowsRootHandles(true);
	 
		// The renderer width comes from the header panel's preferred size, taken after the tree
		// was added, less 25 pixels. For example, 200 wide gives 175.
		RowHeaderRenderer renderer = new RowHeaderRenderer(rowHeaderPanel.getPreferredSize());
		rowHeaderTree.setCellRenderer(renderer);
		// Sizes the table once here for the rows visible at first, and again after every expansion
		// change.
		adjustTableHeight();
		
		// keep the tree table's expansion state in step with the row header tree
	    rowHeaderTree.addTreeExpansionListener(new TreeExpansionListener() {
			
			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				TreePath path = event.getPath();
				table.expandPath(path);
				adjustTableHeight();
			}

			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
				TreePath path = event.getPath();
				table.collapsePath(path);
				adjustTableHeight();
			}
		});   	
    }
    
    /**
     * Wraps the component in a single cell of a fixed 100dlu column, which sets the row header
     * width.
     */
    protected CmsPanel getRowHeaderPanel(JComponent component) {
        CmsPanel rowHeaderPanel = new CmsPanel();
        PanelBuilder builder = new PanelBuilder(rowHeaderPanel, 
        		new FormLayout("100dlu", "p"));
        builder.add(component, new CellConstraints().xy(1,1));
        return rowHeaderPanel;
    }

     /**
      * Sets the preferred viewport height to the current row count so the whole table shows
      * without vertical scrolling. For example, 3 top rows expanded to 8 visible rows gives 8.
      */
     private void adjustTableHeight() {
    	table.setPreferredScrollableViewportRows(table.getRowCount());
	}

	public void addTableComponentListener(ComponentListener cl) {
		table.addComponentListener(cl);
	}

	/**
	 * Giving several panes one BoundedRangeModel makes their horizontal bars move together.
	 */
	public void setHorizontalScrollBarModel(BoundedRangeModel model) {
		getHorizontalScrollBar().setModel(model);
	}

	public BoundedRangeModel getHorizontalScrollBarModel() {
		return getHorizontalScrollBar().getModel();
	}

    @Override
	public synchronized void addMouseListener(MouseListener ml) {
		super.addMouseListener(ml);
		table.addMouseListener(ml);
		if (rowHeaderTree != null) 
			rowHeaderTree.addMouseListener(ml);		
	}

	@Override
	public synchronized void removeMouseListener(MouseListener ml) {
		super.removeMouseListener(ml);
		table.removeMouseListener(ml);
		if (rowHeaderTree != null) 
			rowHeaderTree.removeMouseListener(ml);
	}

	/**
	 * Draws header tree nodes as labels: the row name for an MPSTableRow, empty text for
	 * MPSTableData. For any other node the text from the previous call stays, because the label is
	 * reused.
	 */
	class RowHeaderRenderer extends CmsLabel implements TreeCellRenderer  {

    	RowHeaderRenderer(Dimension preferredSize) {
			setName("CmsRowHeaderTableCellRenderer");
			setOpaque(true);   
    		setPreferredSize(new Dimension(preferredSize.width - 25, 1));
		}

		@Override
	 	public Component getTreeCellRendererComponent(JTree tree,
				Object value, boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			
			if (value instanceof MPSTableRow) {
				setText(((MPSTableRow) value).getRowName());
			} else if (value instanceof MPSTableData) {
				setText("");
			}
			return this;
		}

     }

	public CmsTable getTable() {
		return table;
	}    


}
