/*
 * Groups quick-part records under named codes. Each CodeList holds a code and an ordered list of
 * QuickPart entries, and the model keeps the CodeLists in insertion order. Callers build the model
 * with addCodeList and then addPart on the returned list. Parts are looked up either by code and
 * position or by part number across every list. QUICK_PART_DATA_FLAVOR describes QuickPart objects
 * passed as local object references for drag and drop.
 */
package com.cms.plugin.repetitive.models;

import com.cms.common.data.CmsDataModel;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Iterator;

public class PartsByCodeDataModel extends CmsDataModel
{
	/**
	 * Kept in insertion order; addCodeList does not check for an existing code, so the same code
	 * can appear twice and code lookups find the first.
	 */
	private ArrayList<CodeList> codesList;
	
	/**
	 * Built once when the class loads; it is null if createDataFlavor hits an exception building
	 * the flavor.
	 */
	public static final DataFlavor QUICK_PART_DATA_FLAVOR = createDataFlavor();
	
	public PartsByCodeDataModel()
	{
		codesList = new ArrayList<CodeList>();
	}
	
	public QuickPart getQuickPart(String code, int index)
	{
		// Resolves the code through the private getCodeList, which returns null for a code that
		// was never added.
		return getCodeList(code).getQuickPart(index);
	}
	
	public QuickPart getQuickPart(String partNumber)
	{
		// Scans lists in insertion order and each list's parts in order, returning the first
		// match. For example, a part number filed under two codes is found under the earlier code.
		// Returns null when no list contains the part number.
		Iterator<CodeList> iter = codesList.iterator();
		CodeList codeList = null;
		QuickPart quickPart = null;
		while(iter.hasNext()) {
			codeList = iter.next();
			int partCount = codeList.getPartCount();
			for (int x=0;x<partCount;x++) {
				quickPart = codeList.getQuickPart(x);
				if (quickPart.getPartNumber().equals(partNumber)) {
					return quickPart;
				}
			}
		}
		
		return null;
	}
	
	private CodeList getCodeList(String code)
	{
		// Linear scan for an exact, case-sensitive code match; the first match wins.
		for (int x = 0; x < codesList.size(); x++)
		{
			if (codesList.get(x).getCode().equals(code))
			{
				return codesList.get(x);
			}
		}
		return null;
	}
	
	public class CodeList
	{
		private String code;
		private ArrayList<QuickPart> parts;
		
		public CodeList(String code)
		{
			this.code = code;
			parts = new ArrayList<QuickPart>();
		}
		
		public String getCode()
		{
			return code;
		}
		
		public int getPartCount()
		{
			return parts.size();
		}
		
		public QuickPart getQuickPart(int index)
		{
			return parts.get(index);
		}
		
		public void addPart(String part, int sequence, String description, boolean notesExist)
		{
			// Appends with no duplicate check, so positions follow the order of the addPart calls.
			parts.add(new QuickPart(part, sequence, description, notesExist));
		}
		
		public String toString()
		{
			return code;
		}
	}
	
	/**
	  * Class for DnD functionality
	  */
	public class QuickPart implements Comparable<QuickPart>
	{
		private String partNumber;
		private int sequence;
		private String description;
		private boolean notesExist;
		
		public QuickPart(String partNumber, int sequence, String description, boolean notesExist)
		{
			this.partNumber = partNumber;
			this.sequence = sequence;
			this.description = description;
			this.notesExist = notesExist;
		}
		
		public String getPartNumber()
		{
			return partNumber;
		}
		
		public void setPartNumber(String partNumber)
		{
			this.partNumber = partNumber;
		}
		
		public int getSequence()
		{
			return sequence;
		}
		
		public void setSequence(int sequence)
		{
			this.sequence = sequence;
		}
		
		public String getDescription()
		{
			return description;
		}
		
		public void setDescription(String description)
		{
			this.description = description;
		}
		
		public boolean doNotesExist()
		{
			return notesExist;
		}
		
		public void setNotesExist(boolean notesExist)
		{
			this.notesExist = notesExist;
		}
		
		public String toString()
		{
			return partNumber + " " + sequence + " " + description;
		}
		
		/**
		 * Equality covers part number, sequence and description but not notesExist, while
		 * compareTo uses only part number and sequence. Two parts that differ only in description
		 * compare as 0 but are not equal.
		 */
		public boolean equals(Object obj)
		{
			if (obj != null && obj instanceof QuickPart)
			{
				QuickPart qp = (QuickPart)obj;
				return partNumber.equals(qp.getPartNumber()) && 
					sequence == qp.getSequence() &&
					description.equals(qp.getDescription());
			}
			return false;
		}
		
		public int compareTo(QuickPart qp)
		{
			// Orders by part number text first, and only equal part numbers fall through to
			// sequence. For example, (A100, 20) sorts after (A100, 5) but before (B1, 1).
			if (!getPartNumber().equals(qp.getPartNumber()))
			{
				return getPartNumber().compareTo(qp.getPartNumber());
			}
			return Integer.valueOf(getSequence()).compareTo(Integer.valueOf(qp.getSequence()));
		}
	}
	
	public CodeList addCodeList(String code)
	{
		CodeList codeList = new CodeList(code);
		// The new list is appended even if a list with the same code already exists.
		codesList.add(codeList);
		return codeList;
	}
	
	public CodeList getCodeList(int index)
	{
		return codesList.get(index);
	}

	public int getDataCount()
	{
		return codesList.size();
	}

	public void clearData()
	{
		
	}
	
	private static DataFlavor createDataFlavor()
	{
		try
		{
			// The MIME type marks an object passed by reference within the same JVM, and its class
			// parameter names QuickPart. The second argument is the flavor's human-readable name.
			return new DataFlavor("application/x-java-jvm-local-objectref;class=" + QuickPart.class.getName(), "QuickPart");
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
}
