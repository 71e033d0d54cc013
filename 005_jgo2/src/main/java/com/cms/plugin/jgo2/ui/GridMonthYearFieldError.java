/*
 * Builds the same month/year field and only names the component "GridMonthYearFieldError".
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.TextBox;

public class GridMonthYearFieldError extends GridMonthYearField {
   public GridMonthYearFieldError(TextBox originalData, ComponentSelector selector) {
      super(originalData, selector);
      setName("GridMonthYearFieldError"); //$NON-NLS-1$
   }
}
