/*
 * Declares an empty public class with no fields or methods.
 */
package com.cms.plugin.data.notes;

public class NotesDescriptorFactory 
{
}
