package com.cms.common.ui.component;

import com.cms.common.ui.preferences.Preferenceable;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferences;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * The client's table. It keeps its column widths and order in the user's preferences, tells
 * {@link CmsTableSelectionListener}s about selection changes, double clicks and right clicks,
 * and offers a header menu to hide and show columns (the column chooser).
 */
public class CmsTable extends JTable implements Preferenceable {

    /** Preferences of this table (column widths and order). */
    protected TablePreferences tablePreferences;

    /**
     * These are kept apart from JTable's own listeners; enableSelectionListener mutes only these.
     */
    private final EventListenerList selectionListeners = new EventListenerList();
    private boolean selectionListenerEnabled = true;
    private final List<Action> actions = new ArrayList<Action>();
    private final List<TableColumn> hiddenColumns = new ArrayList<TableColumn>();
    private MouseAdapter columnChooser;
    /**
     * Starts alive (2); see setLife.
     */
    private int life = 2;

    public CmsTable() {
        super();
        init();
    }

    public CmsTable(TableModel model) {
        super(model);
        init();
    }

    /**
     * Shared by both constructors.
     */
    private void init() {
        tablePreferences = new TablePreferences(this);
        // Registered for Object.class, so columns whose class has its own default renderer keep
        // that one.
        setDefaultRenderer(Object.class, new CmsTableCellRenderer());
        getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Adjusting events are skipped, so listeners hear once per finished change, and
                // nothing while muted.
                if (!e.getValueIsAdjusting() && selectionListenerEnabled) {
                    for (CmsTableSelectionListener l : getSelectionListeners()) {
                        l.listSelectionChanged();
                    }
                }
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Muting also drops the click notifications, not just selection changes.
                if (!selectionListenerEnabled) {
                    return;
                }
                if (SwingUtilities.isRightMouseButton(e)) {
                    int row = rowAtPoint(e.getPoint());
                    // A right click outside the selection selects that row first, so listeners act
                    // on the clicked row. A click inside a multi-row selection keeps that
                    // selection.
                    if (row >= 0 && !isRowSelected(row)) {
                        setRowSelectionInterval(row, row);
                    }
                    for (CmsTableSelectionListener l : getSelectionListeners()) {
                        l.rightClick(e.getPoint());
                    }
                } else if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                    for (CmsTableSelectionListener l : getSelectionListeners()) {
                        l.doubleClick(e.getPoint());
                    }
                }
            }
        });
        installTableColumnChooser();
    }

    public UIPreferences getUIPreferences() {
        return tablePreferences;
    }

    public void setWidthPreferenceKey(String key) {
        tablePreferences.setWidthPreferenceKey(key);
    }

    public void setOrderPreferenceKey(String key) {
        tablePreferences.setOrderPreferenceKey(key);
    }

    public void addSelectionListener(CmsTableSelectionListener listener) {
        selectionListeners.add(CmsTableSelectionListener.class, listener);
    }

    public void removeSelectionListener(CmsTableSelectionListener listener) {
        selectionListeners.remove(CmsTableSelectionListener.class, listener);
    }

    private CmsTableSelectionListener[] getSelectionListeners() {
        return selectionListeners.getListeners(CmsTableSelectionListener.class);
    }

    /**
     * Turns the telling of the selection listeners on or off.
     */
    public void enableSelectionListener(boolean enabled) {
        selectionListenerEnabled = enabled;
    }

    /**
     * Turns the telling of the selection listeners on or off and sets the selection mode (a
     * ListSelectionModel constant).
     */
    public void enableSelectionListener(boolean enabled, int selectionMode) {
        setSelectionMode(selectionMode);
        enableSelectionListener(enabled);
    }

    /**
     * Sets a column's preferred width to hold that many characters; the column stays resizable.
     */
    public void setTableColumnWidth(TableColumn column, int width) {
        setTableColumnWidth(column, width, true);
    }

    /**
     * The width counts characters of the table's font (a digit's width each) plus the cell's
     * spacing and border.
     */
    public void setTableColumnWidth(TableColumn column, int width, boolean resizable) {
        // For example, 10 characters at a digit width of 7 pixels with an intercell spacing of 1
        // give 10*7+1+2 = 73 pixels.
        width = width * getFontMetrics(getFont()).charWidth('0') + getIntercellSpacing().width + 2;
        column.setPreferredWidth(width);
        // Fixed columns get min and max equal to the preferred width, so the layout cannot stretch
        // or shrink them either.
        if (!resizable) {
            column.setMinWidth(width);
            column.setMaxWidth(width);
        }
        column.setResizable(resizable);
    }

    /**
     * Makes the scroll pane around the table show this many rows.
     */
    public void setPreferredScrollableViewportRows(int rows) {
        setPreferredScrollableViewportRows(rows, false);
    }

    /**
     * @param rows the number of rows the viewport shows
     * @param fitColumns when true the viewport width follows the columns' preferred widths,
     *        otherwise the current viewport width is kept
     */
    public void setPreferredScrollableViewportRows(int rows, boolean fitColumns) {
        // The height is rows times row height; for example, 10 rows at 16 pixels give 160.
        int width = fitColumns ? getPreferredSize().width : getPreferredScrollableViewportSize().width;
        setPreferredScrollableViewportSize(new Dimension(width, rows * getRowHeight()));
    }

    /**
     * With true the table draws its cells with the CmsTableCellRenderer (alternating rows), with
     * false with the plain Swing renderer.
     */
    public void useCmsCellRenderer(boolean use) {
        if (use) {
            setDefaultRenderer(Object.class, new CmsTableCellRenderer());
        } else {
            // A fresh JTable supplies the plain Swing renderer for Object.
            setDefaultRenderer(Object.class, new JTable().getDefaultRenderer(Object.class));
        }
    }

    /**
     * Adds an entry to the menu that the table header shows on a right click.
     */
    public void addAction(Action action) {
        actions.add(action);
    }

    /**
     * Keys this table for the given focus traversal owner.
     */
    public void setFocusOwner(String owner) {
        CmsFocusTraversalPolicy.setFocusOwner(this, owner);
    }

    private void installTableColumnChooser() {
        columnChooser = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                maybeShow(e);
            }

            public void mouseReleased(MouseEvent e) {
                maybeShow(e);
            }

            private void maybeShow(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showColumnChooser(e.getPoint());
                }
            }
        };
        // A table without a header gets no column chooser.
        if (getTableHeader() != null) {
            getTableHeader().addMouseListener(columnChooser);
        }
    }

    /**
     * Removes the header menu that hides and shows columns.
     */
    public void uninstallTableColumnChooser() {
        if (columnChooser != null && getTableHeader() != null) {
            getTableHeader().removeMouseListener(columnChooser);
        }
        columnChooser = null;
    }

    private void showColumnChooser(Point point) {
        JPopupMenu menu = new JPopupMenu();
        // Visible columns are listed checked; unchecking one removes it from the view.
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            final TableColumn column = getColumnModel().getColumn(i);
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(String.valueOf(column.getHeaderValue()), true);
            // At least one column stays visible.
            item.setEnabled(getColumnModel().getColumnCount() > 1);
            item.addActionListener(e -> {
                // The column object is kept, so it returns with its width and header value.
                hiddenColumns.add(column);
                getColumnModel().removeColumn(column);
            });
            menu.add(item);
        }
        // Hidden columns follow the visible ones, unchecked; re-adding one appends it at the end
        // of the view.
        for (final TableColumn column : new ArrayList<TableColumn>(hiddenColumns)) {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(String.valueOf(column.getHeaderValue()), false);
            item.addActionListener(e -> {
                hiddenColumns.remove(column);
                getColumnModel().addColumn(column);
            });
            menu.add(item);
        }
        menu.addSeparator();
        menu.add(new AbstractAction("Show all columns") {
            public void actionPerformed(ActionEvent e) {
                restoreDefaultViewAction();
            }
        });
        for (Action action : actions) {
            menu.add(action);
        }
        // The point is in header coordinates, as received from the header's mouse event.
        menu.show(getTableHeader(), point.x, point.y);
    }

    /**
     * The header menu's "Show all columns": the default view, every column in model order.
     * Subclasses extend it to restore their default column widths too.
     */
    protected void restoreDefaultViewAction() {
        showAllColumnsInModelOrder();
    }

    /**
     * Shows every column, including those hidden with the column chooser, in model order.
     */
    public void showAllColumnsInModelOrder() {
        // Hidden columns are gathered with the visible ones, so none is lost in the rebuild.
        List<TableColumn> all = new ArrayList<TableColumn>(hiddenColumns);
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            all.add(getColumnModel().getColumn(i));
        }
        hiddenColumns.clear();
        for (TableColumn c : all) {
            // All columns are removed first, so re-adding yields exactly model order with no
            // duplicates.
            getColumnModel().removeColumn(c);
        }
        // For example, view order 2, 0, 1 plus hidden column 3 becomes 0, 1, 2, 3.
        all.sort((a, b) -> Integer.compare(a.getModelIndex(), b.getModelIndex()));
        for (TableColumn c : all) {
            getColumnModel().addColumn(c);
        }
    }

    /**
     * Ends a running cell edit, keeping the edited value.
     */
    public void stopCellEditing() {
        // Does nothing when no edit is running.
        if (isEditing() && getCellEditor() != null) {
            getCellEditor().stopCellEditing();
        }
    }

    public void setLife(int life) {
        setLife(null, life);
    }

    /**
     * 2 = alive (enabled), 1 = held (disabled, showing the given cursor), 0 = disabled.
     */
    public void setLife(Cursor cursor, int life) {
        this.life = life;
        // Only 2 enables the table. The given cursor shows only while held (1); otherwise the
        // cursor is cleared to the inherited one.
        setEnabled(life == 2);
        setCursor(life == 1 ? cursor : null);
    }

    public boolean isAlive() {
        return life == 2;
    }
}
