/*
 * Describes when a rule produces, by rule type, shift, selected weekdays, week interval, start
 * date and offset days. The same state serves two purposes. getSaxReprsentable writes it as a
 * "Definition" element whose children depend on the type, and produceOnDate answers whether a
 * given date is a production day. For the weekly-interval type, it finds the first selected
 * weekday on or after the start date and then steps forward in fixed blocks of days.
 */
package com.cms.plugin.repetitive.core;

import com.cms.common.dates.ComplexDate;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;

public class RuleDefinition {
    /**
     * One of the TYPE_ constants; it picks both the serialised fields and the branch taken in
     * produceOnDate.
     */
    private int ruleType;
    private int schedulingPeriod;
    /**
     * Indexed by ComplexDate.dayOfWeek(); a true entry marks that day as a production day.
     */
    private boolean [] weekDays = new boolean[7];
    private int shift;
    private int week;
    /**
     * Written out and read only for TYPE_WEEKLY_INTERVAL.
     */
    private ComplexDate startDate = new ComplexDate();
    private int offsetDays;
    /**
     * Starts as a weekly rule with period 1, every shift, week 0, offset 1 and no weekdays
     * selected, so produceOnDate returns false for every date until a day is set.
     */
    public RuleDefinition() {
        this.ruleType = TYPE_WEEKLY;
        this.schedulingPeriod = 1;
        //weekDays are all false by default.
        this.week = 0;
        this.offsetDays = 1;
        shift =SHIFT_ALL;
    }
    public void setSchedulingPeriod(int schedulingPeriod) {
        this.schedulingPeriod = schedulingPeriod;
    }
    public void setShift(int shift) {
        this.shift = shift;
    }
    public int getShift() {
        return shift;
    }
    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }
    /**
     * dayOfWeek must be between 0 and 6, otherwise the array access throws
     * ArrayIndexOutOfBoundsException; setting a day that is already set changes nothing.
     */
    public void setWeekDay(int dayOfWeek){
        this.weekDays[dayOfWeek] = true;
    }
    public void clearWeekDay(int dayOfWeek){
        this.weekDays[dayOfWeek] = false;
    }

    public void setStartDate(ComplexDate startDate){
        this.startDate = startDate;
    }
    public void setWeek(int week) {
        this.week = week;
    }
    public void setOffsetDays(int offsetDays) {
        this.offsetDays = offsetDays;
    }
    public int getRuleType() {
        return ruleType;
    }
    /**
     * Returns the field's own array, so a change a caller makes to it changes this definition.
     */
    public boolean[] getWeekDays() {
        return weekDays;
    }
    public ComplexDate getStartDate() {
        return startDate;
    }
    public int getWeek() {
        return week;
    }
    public int getOffsetDays() {
        return offsetDays;
    }
    public int getShedulingPeriod() {
        return schedulingPeriod;
    }
    /**
     * Example: a weekly rule with days 1 and 3 set yields Definition{RuleType 1, Shift 9,
     * WeekDayList{WeekDay 1, WeekDay 3}, SchedulePeriod 1}. For the interval type, Week and
     * StartDate are added before SchedulePeriod; for the offset type, OffsetDays is added there
     * instead.
     */
    public SaxRepresentable getSaxReprsentable(){
        // An empty WeekDayList element is always present; it is replaced only for the weekly types
        // when at least one day is selected.
        SaxRepresentable weekDayList = new SimpleElement("WeekDayList","");
        if(ruleType == TYPE_WEEKLY || ruleType == TYPE_WEEKLY_INTERVAL){
            ArrayList weekDayElements = new ArrayList();
            for(int index = 0; index < this.weekDays.length;index ++){
                if(weekDays[index])
                    weekDayElements.add(new SimpleElement("WeekDay",String.valueOf(index)));
            }

            if(weekDayElements.size() != 0){
                SaxRepresentable [] elements = new SaxRepresentable[weekDayElements.size()];
                weekDayElements.toArray(elements);
                weekDayList = new ComplexElement("WeekDayList",elements);
            }

        }
        ArrayList definitions = new ArrayList();
        definitions.add(new SimpleElement("RuleType",String.valueOf(ruleType)));
        definitions.add(new SimpleElement("Shift",String.valueOf(shift)));
        definitions.add(weekDayList);
        if(ruleType == TYPE_WEEKLY_INTERVAL){
            definitions.add(new SimpleElement("Week",String.valueOf(week)));
            definitions.add(new SimpleElement("StartDate",startDate.dateToStringAS400Format()));
        }else if(ruleType == TYPE_OFFSET){
            definitions.add(new SimpleElement("OffsetDays",String.valueOf(offsetDays)));
        }
        definitions.add(new SimpleElement("SchedulePeriod",String.valueOf(schedulingPeriod)));

        SaxRepresentable [] saxDef = new SaxRepresentable[definitions.size()];
        definitions.toArray(saxDef);
        return new ComplexElement("Definition",saxDef);

    }

    /**
     * A ruleType outside the four TYPE_ constants matches no case and yields false.
     */
    public boolean produceOnDate(ComplexDate date) {

        switch(this.getRuleType()){
            case RuleDefinition.TYPE_WEEKLY:{
                return this.produceOnDayOfWeek(date);
            }case RuleDefinition.TYPE_WEEKLY_INTERVAL:{
                    return this.produceOnWeeklyInterval(date);
                }case RuleDefinition.TYPE_VARIABLE:{
                        return this.produceOnVariable(date);
                    }case RuleDefinition.TYPE_OFFSET:{
                            return this.produceOnOffset(date);
                        }
        }

        return false;
    }

    public static final int SHIFT_ONE = 1;
    public static final int SHIFT_TWO = 2;
    public static final int SHIFT_THREE = 3;
    public static final int SHIFT_ONE_TWO = 4;
    public static final int SHIFT_ONE_THREE = 5;
    public static final int SHIFT_TWO_THREE = 6;
    public static final int SHIFT_ALL = 9;

    public static final int TYPE_WEEKLY = 1;
    public static final int TYPE_WEEKLY_INTERVAL = 2;
    public static final int TYPE_VARIABLE = 3;
    public static final int TYPE_OFFSET = 4;

    /**
     * dayOfWeek() has to return a value between 0 and 6 to index weekDays.
     */
    private boolean produceOnDayOfWeek(ComplexDate date){
        return this.getWeekDays()[date.dayOfWeek()];
    }

    /**
     * Aligns the start date to the first selected day, then checks that day and the next six days
     * before jumping forward (week+2)*7 days. With week 0 and the aligned start on day d, the
     * dates d through d+6 produce if their weekday is selected, d+7 through d+13 don't, and the
     * next window starts at d+14. A date before the aligned start returns false.
     */
    private boolean produceOnWeeklyInterval(ComplexDate date){
        if(!produceOnDayOfWeek(date))
            return false;

        ComplexDate startDate = this.getStartDate().copy();

        //startDate must be on a correct date.
        while(!produceOnDayOfWeek(startDate)){
            startDate.rollDayForward();
        }

        while(startDate.before(date)){
            //check for the dates that should be produced on within a week following startDate.
            ComplexDate newDate = startDate.copy();
            // Six steps cover the rest of the seven-day window; the window's first day is handled
            // by the equals check after the loop.
            for(int index = 0;index < 6;index++){
                newDate.rollDayForward();
                if(newDate.equals(date))
                    return true;

            }

            //Increment so that to check the next week interval.
            for(int index = 0;index < (this.getWeek()+2)*7;index++)
                startDate.rollDayForward();

        }

        // Handles a date that falls exactly on the first day of a window, which includes the
        // aligned start itself.
        if(startDate.equals(date))
            return true;

        return false;
    }

    private boolean produceOnOffset(ComplexDate date){

        return true;
    }

    private boolean produceOnVariable(ComplexDate date){

        return true;
    }


}
