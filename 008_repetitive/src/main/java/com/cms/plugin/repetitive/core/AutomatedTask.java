/*
 * Holds the settings of one automated planning task: its name, weekly run day and run time, a
 * scheduled flag, a relative start and end window, a starting department and resource, the
 * leaveQueued and leaveMPS flags, purge and rule switches, plan bounds, and the rule BOM level and
 * horizon. The constructor calls clearData, so a new instance starts from the defaults set there
 * rather than from Java's zero values. Every field is plain get/set state, and the model reports a
 * data count of one.
 */
package com.cms.plugin.repetitive.core;

import com.cms.common.data.CmsDataModel;
import com.cms.common.dates.ComplexTime;
import com.cms.xml.xmliface.SaxRepresentable;

public class AutomatedTask extends CmsDataModel implements SaxRepresentable{
	
	private int startingAfterRelative;
	private int endingBeforeRelative;
	
	private boolean leaveQueued;
	
	private String startingResource;
	private String startingDepartment;
	
	private int startingDay;
	/**
	 * These initializers are overwritten with the same values by clearData, which the constructor
	 * runs.
	 */
	private boolean runPurge =true;
	private boolean applyRule =true;
	
	private int planEnd;
	private int planStarting;
	private String taskName; 
	
	private int runWeekDay;
	private ComplexTime runTime;
	private boolean isScheduled;
	private boolean leaveMPS;
	
	private int rulesBOMLevel;
	private int rulesHorizon;
	
	
	public void setScheduled(boolean val) {isScheduled = val;}
	public boolean isScheduled() {return isScheduled;}
	
	public void setRunWeekDay(int val) {runWeekDay = val;}
	public int getRunWeekDay() {return runWeekDay;}
	
	public void setRunTime(ComplexTime time) {runTime = time;}
	public ComplexTime getRunTime() {return runTime;}	

	public void setEndingBeforeRelative(int val) {endingBeforeRelative = val;}
	public int getEndingBeforeRelative() {return endingBeforeRelative;}
	
	public void setStartingAfterRelative(int val) {startingAfterRelative = val;}
	public int getStartingAfterRelative() {return startingAfterRelative;}
		
	public void setLeaveQueued(boolean val) {leaveQueued = val;}
	public boolean getLeaveQeueud() {return leaveQueued;}
	
	public void setLeaveMPS(boolean val) {leaveMPS = val;}
	public boolean getLeaveMPS() {return leaveMPS;}
	
	public void setStartingDepartment(String val) {startingDepartment = val;}
	public String getStartingDepartment() {return startingDepartment;}
	
	public void setStartingResource(String val) {startingResource = val;}
	public String getStartingResource() {return startingResource;}
	
	public void setRulesBOMLevel(int val) {rulesBOMLevel = val;}
	public int getRulesBOMLevel() {return rulesBOMLevel;}

	public void setRulesHorizon(int val) {rulesHorizon = val;}
	public int getRulesHorizon() {return rulesHorizon;}


	public void setTaskName(String val) {taskName = val;}
	public String getTaskName() {return taskName;}
	
    /**
     * Fixed at 1, because the model describes exactly one task whatever its fields hold.
     */
    public int  getDataCount() {return 1;}	
    
    /**
     * Field initializers run before this body, so the values assigned in clearData win for every
     * field.
     */
    public AutomatedTask()
    {    
    	clearData();    
    }

	public boolean isRunPurge() {
		return runPurge;
	}

	public void setRunPurge(boolean runPurge) {
		this.runPurge = runPurge;
	}

	public boolean isApplyRule() {
		return applyRule;
	}

	public void setApplyRule(boolean applyRule) {
		this.applyRule = applyRule;
	}

	public int getPlanEnd() {
		return planEnd;
	}

	public void setPlanEnd(int planEnd) {
		this.planEnd = planEnd;
	}

	public int getPlanStarting() {
		return planStarting;
	}

	public void setPlanStarting(int planStarting) {
		this.planStarting = planStarting;
	}

	public int getStartingDay() {
		return startingDay;
	}

	public void setStartingDay(int startingDay) {
		this.startingDay = startingDay;
	}
	
    /**
     * Resets every field to its default. Strings become empty rather than null, so the String
     * getters return "" straight after a reset. The run day is 1, both offsets and the BOM level
     * are 0, the rule horizon is 7, both plan bounds are 1, and both the scheduled flag and
     * leaveMPS are true.
     */
    public void clearData()
    {   
    	    		
        taskName = "";
        
        runWeekDay = 1;
        // A new ComplexTime is built on each reset, so separate tasks never share one time object
        // through this default.
        runTime = new ComplexTime(6,0,0);
        isScheduled = true;  
        
        endingBeforeRelative = 0;
        startingAfterRelative = 0;
                
        leaveQueued = false;
        leaveMPS = true;
        
        startingDepartment = "";
        startingResource = "";       
        
        rulesBOMLevel = 0;
        rulesHorizon = 7;
        
        runPurge = true;
        applyRule = true;
        planEnd = 1;
        planStarting = 1;
        startingDay = 0;
    }
	/**
	 * Both SaxRepresentable methods return null, so this class supplies no element name or value
	 * of its own.
	 */
	public String getElementName() {return null;}
	public String getElementValue(){return null;}

}
