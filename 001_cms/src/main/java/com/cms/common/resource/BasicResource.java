/*
 * Represents a schedulable resource identified by its resource code plus department code, and lets
 * it be dragged or copied as itself through the AWT Transferable interface. The department code
 * comes from the linked BasicDepartment when one is set, otherwise from the stored field. equals,
 * hashCode, toString and getDetails all read it through getDepartmentCode. Part run information is
 * kept as one full list and, once setPartRunInfoList runs, split into a primary list and an
 * alternate list.
 */
package com.cms.common.resource;

import com.cms.common.dates.ComplexTime;
import com.cms.common.scheduler_refactored.core.PartRunInfo;
import com.cms.common.scheduler_refactored.core.PartRunInfoList;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*******************************************************************************
 * The BasicResource is a minimal implementation of a resource object.
 */
public class BasicResource implements Transferable
{
	/**
	 * Holds a single flavor created in the no-argument constructor; the other constructor calls
	 * this() so the flavor is set in both cases.
	 */
	protected DataFlavor[] dataFlavors = new DataFlavor[1];
	
	protected boolean isOutsideService;
	protected String resourceCode;
	protected String departmentCode;
	private final static Logger logger = LogManager.getLogger(BasicResource.class);
	protected String name;
	protected String machineGroupCode;
	protected String machineGroupDesc;
	/**
	 * When set, it supplies the department code for getDepartmentCode in place of departmentCode,
	 * and the outside-service flag at the time setDepartment is called.
	 */
	private BasicDepartment department;
	private ComplexTime defaultStartTime;
	private double defaultCapacity;
	protected PartRunInfoList partRunInfoList = new PartRunInfoList();
	/**
	 * defaultPartRunInfoList - contains all of the Part Run Info that is primary. 
	 * alternatePartRunInfoList - contains all of the Part Run Info that is not primary. 
	 */
	private PartRunInfoList defaultPartRunInfoList, alternatePartRunInfoList;	
	
	/*
	 *@return Returns the resourceCode.
	 */
	public String getResourceCode()
	{
		return resourceCode;
	}
	public void setResourceCode( String resourceCode )
	{
		this.resourceCode = resourceCode;
	}
	public void setDepartmentCode( String departmentCode )
	{
		this.departmentCode = departmentCode;
	}
	public BasicResource()
	{	
		dataFlavors[0] = new DataFlavor( BasicResource.class, "AbstractResource" );
	}

	public boolean equals( Object o )
	{
		if ( o == this )
			return true;
		else if ( o == null )
			return false;
		else if ( o instanceof BasicResource )
		{
			BasicResource br = (BasicResource)o;
			// A null resource or department code on this object is logged with a stack trace but
			// not thrown. The method then returns false, even against an object with the same
			// nulls, unless o is this same object.
			if(getResourceCode() == null||getDepartmentCode() == null ) {
				String message = String.format("BasicResource.equals method null pointer encountered.\ngetResourceCode(): %s\ngetDepartmentCode(): %s",
						getResourceCode(), getDepartmentCode() );
				Exception e = new Exception( message );
				logger.error( message, e );
			}
			// Equal only when both codes match, which keeps it consistent with hashCode, since
			// that also combines the two codes.
			return( getResourceCode() != null && getResourceCode().equals( br.getResourceCode() ) &&
					getDepartmentCode() != null&& getDepartmentCode().equals( br.getDepartmentCode() ) );
		}
		else
			return false;
	}
	
	/**
	 * Wraps the two identifying codes in a Resource element with ResourceCode and DepartmentCode
	 * children.
	 */
	public SaxRepresentable getDetails()
	{
		SaxRepresentable[] reps = new SaxRepresentable[2];
		reps[0] = new SimpleElement( "ResourceCode", getResourceCode() );
		reps[1] = new SimpleElement( "DepartmentCode", getDepartmentCode() ); 
		return new ComplexElement( "Resource", reps );
	}
	
	public DataFlavor[] getTransferDataFlavors()
	{
		return dataFlavors;
	}

	/**
	 * Matches on the human-presentable name "AbstractResource" only, not on the flavor's
	 * representation class.
	 */
	public boolean isDataFlavorSupported( DataFlavor df )
	{
		if ( df.getHumanPresentableName().equals( dataFlavors[0].getHumanPresentableName() ) )
			return true;
		else
			return false;
	}

	public Object getTransferData( DataFlavor df ) throws UnsupportedFlavorException, IOException
	{
		if ( isDataFlavorSupported( df ) )
			return this;
		else
			throw new UnsupportedFlavorException( df );
	}
	
	public int hashCode()
	{
		// String concatenation turns a null code into "null", so this does not throw; resource
		// "R1" in department "D5" hashes the string "R1D5".
		return ( getResourceCode() + getDepartmentCode() ).hashCode();
	}
	
	public String toString()
	{
		// Gives an empty string for a blank department code; otherwise drops the first three
		// characters of the department code and appends the resource code. Department "001ASM"
		// with resource "R1" gives "ASM-R1".
		return getDepartmentCode().trim().length() == 0 ? "" : getDepartmentCode().substring(3) + "-" + getResourceCode();
	}

	public boolean isOutsideService() 
	{
		return isOutsideService;
	}

	public void setOutsideService(boolean isOutsideService) 
	{
		this.isOutsideService = isOutsideService;
	}	
	
	/**
	 * Leaves department and departmentCode unset, so getDepartmentCode returns null until
	 * setDepartmentCode or setDepartment is called.
	 */
	public BasicResource(String resourceCode, String name, String machineGroupCode, String machineGroupDesc, ComplexTime defaultStartTime, double defaultCapacity) {
		this();
		this.resourceCode = resourceCode;
		this.name = name;
		this.machineGroupCode = machineGroupCode;
		this.machineGroupDesc = machineGroupDesc;
		this.defaultStartTime = defaultStartTime;
		this.defaultCapacity = defaultCapacity;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMachineGroupCode() {
		return machineGroupCode;
	}
	public void setMachineGroupCode(String machineGroupCode) {
		this.machineGroupCode = machineGroupCode;
	}
	public String getMachineGroupDescription() {
		return machineGroupDesc;
	}
	public void setMachineGroupDesc(String machineGroupDesc) {
		this.machineGroupDesc = machineGroupDesc;
	}
	public BasicDepartment getDepartment() {
		return department;
	}
	/**
	 * Needs a non-null department because its outside-service flag is read at once; after this
	 * call getDepartmentCode reports the department's code instead of departmentCode.
	 */
	public void setDepartment(BasicDepartment department) {
		this.department = department;
		this.isOutsideService = department.isOutsideService(); //set the resource outside service flag to match the department
	}
	public ComplexTime getDefaultStartTime() {
		return defaultStartTime;
	}
	public void setDefaultStartTime(ComplexTime defaultStartTime) {
		this.defaultStartTime = defaultStartTime;
	}
	public double getDefaultCapacity() {
		return defaultCapacity;
	}
	public void setDefaultCapacity(double defaultCapacity) {
		this.defaultCapacity = defaultCapacity;
	}
	

	public PartRunInfoList getPartRunInfoList() {
		return partRunInfoList;
	}
	/**
	 * This setter is the only place the primary and alternate lists are rebuilt, so changes made
	 * later to the list itself do not update them.
	 */
	public void setPartRunInfoList(PartRunInfoList partRunInfoList) {
		this.partRunInfoList = partRunInfoList;
		generatePartRunInfoLists();
	}
	public int getPartRunInfoCount() {
		return partRunInfoList.getPartRunInfoCount();
	}
	public PartRunInfo getPartRunInfo(int i) {
		return partRunInfoList.getPartRunInfo(i);
	}
	
	/**
	 * Creates fresh lists on each call and puts each entry into exactly one of them by isPrimary,
	 * keeping the original order. The anonymous subclasses only override toString, to return
	 * "Default" and "Alternate".
	 */
	private void generatePartRunInfoLists() {
		defaultPartRunInfoList = new PartRunInfoList() {
			public String toString() {
				return "Default";
			}
		};
		alternatePartRunInfoList = new PartRunInfoList() {
			public String toString() {
				return "Alternate";
			}
		};
		
		for (int i = 0; i < partRunInfoList.getPartRunInfoCount(); i++) {
			PartRunInfo pri = partRunInfoList.getPartRunInfo(i);
			if (pri.isPrimary()) {
				defaultPartRunInfoList.addPartRunInfo(pri);
			}
			else {
				alternatePartRunInfoList.addPartRunInfo(pri);
			}
		}			
	}
	/**
	 * Returns null until setPartRunInfoList has run, because the initial partRunInfoList is never
	 * split.
	 */
	public PartRunInfoList getDefaultPartRunInfoList() {
		return defaultPartRunInfoList;
	}
	public PartRunInfoList getAlternatePartRunInfoList() {
		return alternatePartRunInfoList;
	}    
	
    /**
     * Prefers the linked department's code, so a value given to setDepartmentCode is ignored once
     * a department is attached.
     */
    public String getDepartmentCode() {
    	if (department == null)
    		return departmentCode;
    	
    	return department.getCode();
    }
}
