/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.cms.plugin.data.notes;

public class NotesRequestFactory
 {
 }
