/*
 * A category record that carries a code, a description, audit fields, a message list and an
 * ordered list of CategoryDetail children, and serves both as a tree node and as an XML element.
 * The constructor calls clearData, which creates the audit, message and child containers, so every
 * accessor works right after construction. setCode pushes the new code into each child already
 * attached, keeping the children's category codes in step with the parent. For XML it presents
 * itself as a "CategoryInfo" element whose only children are the code and the description.
 * toString gives the label shown in the category tree.
 */
package com.cms.plugin.eventmonitor.models;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;

public class CategoryCode extends CmsDataModel implements SaxRepresentable {

	/**
	 * Replaced rather than emptied by clearData and setAuditInfo. The create and update accessors
	 * delegate to whichever instance is current, so passing null to setAuditInfo makes them throw
	 * NullPointerException.
	 */
	private AuditInfo auditInfo;
	private String code;
	private String description;
	private ServiceResponseMessageList messages;
	private ArrayList<CategoryDetail> children;

	public static final String XML_ELEMENT_CATEGORY = "Category";
	public static final String XML_ELEMENT_DESCRIPTION = "Description";
	public static final String XML_ELEMENT_CREATED_BY_USER = "CreatedByUser";
	public static final String XML_ELEMENT_CREATED_DATE = "CreatedDate";
	public static final String XML_ELEMENT_CREATED_TIME = "CreatedTime";
	public static final String XML_ELEMENT_UPDATED_BY_USER = "UpdatedByUser";
	public static final String XML_ELEMENT_UPDATED_DATE = "UpdatedDate";
	public static final String XML_ELEMENT_UPDATED_TIME = "UpdatedTime";
	public static final String XML_ELEMENT_MESSAGES = "Messages";
	public static final String XML_ELEMENT_CATEGORY_INFO = "CategoryInfo";

	public CategoryCode() {
		super();
		clearData();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
		// Only children in the list at this moment are updated. With two children attached, both
		// get the new code, but a child added later keeps whatever category code it already had.
		for (CategoryDetail detail : children) {
			detail.setCategoryCode(code);
		}
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreateUser() {
		return auditInfo.getCreateUser();
	}

	public void setCreateUser(String createUser) {
		auditInfo.setCreateUser(createUser);
	}

	public String getCreateDate() {
		return auditInfo.getCreateDate();
	}

	public void setCreateDate(String createDate) {
		auditInfo.setCreateDate(createDate);
	}

	public String getCreateTime() {
		return auditInfo.getCreateTime();
	}

	public void setCreateTime(String createTime) {
		auditInfo.setCreateTime(createTime);
	}

	public String getUpdateUser() {
		return auditInfo.getUpdateUser();
	}

	public void setUpdateUser(String updateUser) {
		auditInfo.setUpdateUser(updateUser);
	}

	public String getUpdateDate() {
		return auditInfo.getUpdateDate();
	}

	public void setUpdateDate(String updateDate) {
		auditInfo.setUpdateDate(updateDate);
	}

	public String getUpdateTime() {
		return auditInfo.getUpdateTime();
	}

	public void setUpdateTime(String updateTime) {
		auditInfo.setUpdateTime(updateTime);
	}

	public AuditInfo getAuditInfo() {
		return auditInfo;
	}

	public void setAuditInfo(AuditInfo auditInfo) {
		this.auditInfo = auditInfo;
	}

	public ServiceResponseMessageList getMessages() {
		return messages;
	}

	public void setMessages(ServiceResponseMessageList messages) {
		this.messages = messages;
	}

	public void addCatecoryDetail(CategoryDetail child) {
		// Appends without a duplicate check and without setting the child's category code. The
		// order of addition is the order in which the tree shows the children.
		children.add(child);
	}

	public void removeCategoryDetail(CategoryDetail child) {
		// ArrayList.remove drops the first element equal to the argument and leaves the list
		// unchanged if none matches.
		children.remove(child);
	}

	public int getNumberOfChildren() {
		return children.size();
	}

	public CategoryDetail getChildAt(int index) {
		// Valid indexes run from 0 to getNumberOfChildren() - 1. Any other index throws
		// IndexOutOfBoundsException from ArrayList.
		return children.get(index);
	}

	public int getDataCount() {
		// The category counts as a single data item, whatever number of children it holds.
		return 1;
	}

	public void clearData() {
		// Builds new audit, message and child objects instead of clearing the old ones. References
		// handed out earlier are therefore no longer tied to this object.
		code = "";
		description = "";
		auditInfo = new AuditInfo();
		messages = new ServiceResponseMessageList();
		children = new ArrayList<CategoryDetail>();
	}

	public String getElementName() {
		return XML_ELEMENT_CATEGORY_INFO;
	}

	public String getElementValue() {
		return null;
	}

	/** The children as the request writer reads them. */
	public SaxRepresentable[] getDetails() { return getSaxRepresentable(); }

	public SaxRepresentable[] getSaxRepresentable() {
		// Only two elements are written, always in the order Category then Description. Audit
		// fields, messages and children are left out.
		SaxRepresentable array[] = new SaxRepresentable[2];
		array[0] = new SimpleElement(XML_ELEMENT_CATEGORY, code);
		array[1] = new SimpleElement(XML_ELEMENT_DESCRIPTION, description);
		return array;
	}

	/**
	 * This is the way the category is to be displayed in the tree model of the
	 * category defintion screen
	 */
	public String toString() {
		return getCode() + " - " + getDescription();
	}

}
