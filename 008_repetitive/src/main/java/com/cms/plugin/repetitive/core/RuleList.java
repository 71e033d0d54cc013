/*
 * Keeps Rule objects in insertion order in an ArrayList and offers add, remove, lookup by index or
 * by name, a live iterator, and conversion into a CodeValueDataModel of name and description
 * pairs.
 */
package com.cms.plugin.repetitive.core;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CodeValue;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.data.DataModelListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A representation of a collection of {@link Rule}s.
 *
 */
public class RuleList extends CmsDataModel {
    //The list of rules.
    private ArrayList<Rule> ruleList = new ArrayList<Rule>();
    public RuleList() {

    }

    /**
     * Add a rule to this rule list.
     * @param rule The rule.
     */
    public void add(Rule rule) {
        // Duplicates are allowed; the same rule can be added more than once.
        this.ruleList.add(rule);
    }

    /**
     * Remove a rule from the rule list.
     * @param rule The rule
     */
    public void remove(Rule rule) {
        // Uses ArrayList.remove, so only the first equal entry is removed, and nothing changes if
        // the rule is absent.
        this.ruleList.remove(rule);
    }

    /**
     * The iterator works on the live list, so removing through it changes this RuleList.
     */
    public Iterator getIterator() {
        return this.ruleList.listIterator();
    }
    public Rule get(int index) {
        return this.ruleList.get(index);
    }
    public int getDataCount() {
        return ruleList.size();
    }
    public void clearData() {
        ruleList.clear();
    }
    /**
     * Returns the first rule in insertion order whose name equals ruleName, or null if none
     * matches; a rule whose name is null makes this throw NullPointerException.
     */
    public Rule getRule(String ruleName) {
        Iterator ruleListIterator = this.ruleList.iterator();

        while (ruleListIterator.hasNext()) {
            Rule rule = (Rule) ruleListIterator.next();
            if (rule.getName().equals(ruleName))
                return rule;
        }

        return null;
    }
    /**
     * Builds a new model on each call, with each rule's name as the code and its description as
     * the value.
     */
    public com.cms.common.data.CodeValueDataModel toCodeValueDataModel(){
        CodeValueDataModel codeValueList = new CodeValueDataModel();

        Iterator ruleListIterator = this.ruleList.iterator();
        while(ruleListIterator.hasNext()){
            Rule rule = (Rule)ruleListIterator.next();
            codeValueList.addEntry(new com.cms.common.data.CodeValue(rule.getName(),rule.getDescription()));
        }

        return codeValueList;

    }

    public void addDataModelListener(DataModelListener listener){
        super.addDataModelListener(listener);
    }
}
