/*
 * Builds a two-level tree from a categorized code-value response. CategorizedCodeValueHandler
 * parses each entry, and the entries are grouped by category. Each category becomes a parent
 * CodeValue whose children are that category's entries. The loading and populated state changes
 * and the fulfilled notification are posted to the Swing event thread with invokeLater, while
 * parsing and addEntry run on the calling thread.
 */
package com.cms.plugin.handlers;

import com.cms.common.data.CategorizedCodeValue;
import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsTreeDataModel;
import com.cms.common.data.CodeValue;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

public class CategorizedCodeValueListHandler extends NewCmsClientHandler
{
    @Override
    public Object evaluate( Saxer saxer)
    {
        saxer.pop();    // start element of CodeValueList
        
        final Long id = getID( saxer );
        CmsDataModel _model = findModelForData();
        // Keyed by category text; entries whose category element has no text share the null key,
        // which HashMap accepts.
        Map<String, List<CodeValue>> catMap = new HashMap<String, List<CodeValue>>();
        
        final CmsTreeDataModel treeModel;
        if(_model instanceof CmsTreeDataModel)
            treeModel = (CmsTreeDataModel)_model;
        else
        {
            logger.error("Handling tree data model but found data model: "+_model);
            treeModel = null;
        }
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run() {
                treeModel.setState(2);    // loading
            }}
        );

        saxer.pop();    // end element of MetaData
        CategorizedCodeValueHandler handler = new CategorizedCodeValueHandler();
        CategorizedCodeValue nextCodeValue;
        while( saxer.peek() instanceof StartElement )
        {
            nextCodeValue = (CategorizedCodeValue)handler.evaluate(saxer);
            
            List<CodeValue> categoryList = catMap.get(nextCodeValue.getCategory());
            if(categoryList == null)
            {
                categoryList = new ArrayList<CodeValue>();
                catMap.put(nextCodeValue.getCategory(), categoryList);
            }
            categoryList.add(nextCodeValue);
        }
        
        // HashMap iteration order is unspecified, so categories can reach the tree in any order,
        // while the entries inside one category keep their order in the document.
        for(String category: catMap.keySet())
        {
            CodeValue catValue = new CodeValue(category, category);
            for(CodeValue value:catMap.get(category))
            {
                catValue.addChild(value);
            }
            treeModel.addEntry(catValue);
        }
        
        // This runnable is posted after every addEntry call, so setState(3), dataReady and the
        // fulfilled notification all see the complete tree. Because invokeLater keeps posting
        // order, it also runs after the earlier setState(2).
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run() {
        treeModel.setState(3);    // populated
        treeModel.dataReady();
        RequestResponseDispatcher.requestFulfilled( id, treeModel );
        }});

        saxer.pop();    // end element of sStartStoredProcLookupResponse
        saxer.pop();    // end element of sStartStoredProcHandler result

        return treeModel;
    }
}
