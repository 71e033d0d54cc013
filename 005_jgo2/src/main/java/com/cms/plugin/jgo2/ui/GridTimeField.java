/*
 * Time field that behaves as GridTextField, adding no code of its own.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.TextBox;

public class GridTimeField extends GridTextField {
	public GridTimeField( TextBox textBox, ComponentSelector selector ) {
		super( textBox, selector );
	}
}
