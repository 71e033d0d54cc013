/*
 * Same cell editor as its parent, except that it names its text field apart.
 */
package com.cms.plugin.jgo2.ui;

public class GridTableTextFieldErrorCellEditor extends GridTableTextFieldCellEditor {
 
	public GridTableTextFieldErrorCellEditor( GridTable g ) {
		super( g );
		textField.setName( "GridTableCellTextFieldError" );
	}
}
