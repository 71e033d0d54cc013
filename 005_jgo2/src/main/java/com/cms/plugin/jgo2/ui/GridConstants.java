/*
 * Shared grid constants: field borders, a six-digit date format, word and error text patterns, and
 * a focus traversal policy keyed by the grid focus owner name.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsFocusTraversalPolicy;

import java.awt.FocusTraversalPolicy;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Provides Grid component constants for borders, date formats, patterns and
 * focus handling.
 */
public interface GridConstants
{
    // Border used when a field is invalid
    public static final Border ERROR_FIELD_BORDER = BorderFactory.createCompoundBorder(
        BorderFactory.createMatteBorder (1, 0, 0, 0,
            UIManager.getColor("Label.background")),
        BorderFactory.createMatteBorder (1, 1, 1, 1,
            CmsUIDefaults.getColorRed()));

    /**
     * Same one-pixel top strip as the error border, but it wraps the look and feel's text field
     * border instead of a red outline.
     */
    public static final Border TEXT_FIELD_BORDER = BorderFactory.createCompoundBorder(
        BorderFactory.createMatteBorder (1, 0, 0, 0,
            UIManager.getColor("Label.background")), UIManager.getBorder("TextField.border"));

    /**
     * A single shared SimpleDateFormat; the class is not synchronized, so keep its use on one
     * thread.
     */
    public static final SimpleDateFormat OUTPUT_DATE_FORMAT = new SimpleDateFormat("MMddyy");

    public static final Pattern WORD_PATTERN = Pattern.compile("\\w");
    public static final Pattern ERROR_PATTERN = Pattern.compile("error",
        Pattern.CASE_INSENSITIVE);
    public static final Pattern INVALID_PATTERN = Pattern.compile("invalid",
        Pattern.CASE_INSENSITIVE);

    // Constant for grid focus owner key.
    public static final String GRID_FOCUS_OWNER = "GRID_FOCUS_OWNER";

    /**
     * Built with the same key that grid components pass to setFocusOwner.
     */
    public static final FocusTraversalPolicy FOCUS_TRAVERSAL_POLICY = new
        CmsFocusTraversalPolicy(GRID_FOCUS_OWNER);


}
