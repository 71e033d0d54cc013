/*
 * Shows a GridTable, built from a server Table, in a scroll pane above a vertical glue. It
 * forwards dirty checks, changed-value collection, preference save and load, cursor placement and
 * copying to that table. On a layout with a nonzero viewport width and no stored column widths,
 * the header is sized once to fit the viewport. The glue is removed at paint time once the last
 * row is no longer fully visible.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.Table;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.model.ChangeableData;
import com.cms.plugin.jgo2.model.GridTableModel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GridTableView extends CmsPanel implements ChangeableData, GridPreferences, Cursorable, GridCopy {
	private static Logger logger = LogManager.getLogger(GridTableView.class);
	private GridTable table;
	private Table originalData = null;
	private Component verticalGlue = null;
	private Border originalBorder;
	private CmsScrollPane scrollPane = null;

	public GridTableView(Table table, JGo2TaskController myController) {
		super();

		originalData = table;

		scrollPane = new CmsScrollPane() {
			// This flag stays false while the viewport width is 0, so the fit is retried on later
			// layouts and then done only once.
			boolean resizedHeaderToFit = false;

			@Override
			public void doLayout() {
				super.doLayout();
				if ( !resizedHeaderToFit ) {
					boolean columnWidthLoaded = ( (TablePreferences) GridTableView.this.table.getUIPreferences() ).isColumnWidthLoaded();
					int viewportWidth = getViewport().getWidth();
					if ( !columnWidthLoaded && (viewportWidth > 0) ) {
						GridTableView.this.table.resizeHeaderToFit( viewportWidth );
						resizedHeaderToFit = true;
					}
				}
			}
		};
		scrollPane.setBorder( BorderFactory.createEtchedBorder( javax.swing.border.EtchedBorder.LOWERED ) );
		
		// The width grows by one on the same Table object that is passed to GridTableModel next,
		// so the model sees the increased value.
		originalData.setWidth( originalData.getWidth() + 1 );
		this.table = new GridTable( new GridTableModel( table ), myController );
		this.table.setName( "GridTableView.table" );
		this.table.getTableHeader().setName( "GridTableView.tableHeader" );
		
		scrollPane.setPreferredSize( this.table.getPreferredSize() );
		scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_NEVER );
		scrollPane.setViewportView( this.table );
		scrollPane.getViewport().setName( "GridTableView.scrollPane.viewport" );
		scrollPane.setName( "GridTableView.scrollPane" );
		setName( "GridTableView" );

		setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
	
		add( scrollPane );
		verticalGlue = Box.createVerticalGlue();
		add( verticalGlue );
		
		// The border is saved after it is set above, so copyHighlight can restore the etched
		// border.
		originalBorder = scrollPane.getBorder();
	}

	public void updateOriginalData() {
		table.updateOriginalData();		
	}
	
	@Override
	public boolean isDataDirty() {
		return table.isDataDirty();
	}

	@Override
	public List addToChangedList( List list ) {
		return table.addToChangedList(list);
	}

	public GridTable getTable() {
		return table;
	}

	/**
	 * True only if the whole row lies vertically inside the visible area: with a view at y 0 and
	 * height 100, a 20-high row at y 80 fits (100 >= 100), but one at y 90 does not.
	 */
	private static boolean isRowVisible( JTable table, int row ) {
		Rectangle cellRect = getRowBounds( table, row );
		Rectangle viewRect = table.getVisibleRect();
		return ( ( viewRect.y <= cellRect.y ) && ( ( viewRect.y + viewRect.height ) >= ( cellRect.y + cellRect.height ) ) );
	}

	private static Rectangle getRowBounds( JTable table, int row ) {
		// Column -1 supplies only the row's vertical extent; x and width are then set to span the
		// table between its insets.
		Rectangle rowBounds = table.getCellRect( row, -1, true );
		Insets insets = table.getInsets();
		rowBounds.x = insets.left;
		rowBounds.width = (table.getWidth() - insets.left) - insets.right;
		return rowBounds;
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// The isAncestorOf check limits this to one removal; revalidate and repaint then lay the
		// panel out again without the glue.
		if ( isAncestorOf( verticalGlue ) && !isRowVisible( table, table.getRowCount() - 1 ) ) {
			remove( verticalGlue );
			revalidate();
			repaint();
		}
	}

	public void update( Table newOriginalData ) {
		logger.warn( "Rebuilding model if column sizes don't match!" );
		table.setHeaderValues( newOriginalData.getColumnNamesAsVector() );
		// Header names are set first; preference keys are rebuilt before loading only when the
		// model's update returns true, so loading uses the new keys.
		if ( table.getGridTableModel().update( newOriginalData ) ) {
			table.createPreferenceKeys();
			loadPreferences();
		}
	}

	@Override
	public boolean notify(CursorLocation location, int absPos) {
		// The model decides whether the cursor falls in this table; selection is deferred to the
		// event thread, and true tells the caller the location was handled.
		if ( table.getGridTableModel().setCursorLocation(location, absPos) ) {
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					table.select();
				}
			});
			return true;
		} else {
			return false;
		}
	}

	public Table getOriginalData() { return originalData; } 
	
	@Override
	public void savePreferences() { table.getUIPreferences().save(); }

	@Override
	public void loadPreferences() { table.getUIPreferences().load(); }

	@Override
	public String getId() { return originalData.getControlID(); }

	@Override
	public void copy(char[][] s) { table.copy(s); }

	@Override
	public void copyHighlight(boolean c) { scrollPane.setBorder(c ? ScreenSelection.HIGHLIGHT_BORDER : originalBorder); }
}
