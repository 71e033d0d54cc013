/*
 * Holds departments in a list that refuses a second department with the same code on add, can be
 * sorted by code, and looks departments up by index or by code.
 */
package com.cms.common.resource;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;
import java.util.Arrays;

public class DepartmentList extends CmsDataModel {

	private ArrayList<BasicDepartment> departments = new ArrayList();

	/**
	 * The duplicate check uses BasicDepartment.equals, which compares codes only. The first
	 * department added with a given code is kept, and later ones are dropped without notice.
	 */
	public void addDepartment(BasicDepartment bd) {
		for (int i = 0; i < departments.size(); i++)
			if (( departments.get(i)).equals(bd))
				return;

		departments.add(bd);
	}

	/**
	 * Sorts an array copy by code order and then refills the same list, so holders of this object
	 * see the new order.
	 */
	public void sort() {
		BasicDepartment[] array = new BasicDepartment[departments.size()];
		departments.toArray(array);
		Arrays.sort(array);
		departments.clear();

		for (int i = 0; i < array.length; i++)
			departments.add(( array[i]));
	}

	public BasicDepartment getDepartment(int i) {
		return departments.get(i);
	}

	public BasicDepartment getDepartment(String code) {
		for (int i = 0; i < departments.size(); i++) {
			BasicDepartment bd = ( departments.get(i));
			if (bd.getCode().equals(code))
				return bd;
		}
		return null;
	}

	public void removeDepartment(int index) {
		departments.remove(index);
	}

	/**
	 * Unlike addDepartment, this inserts without a duplicate check.
	 */
	public void insertDepartment(int index, BasicDepartment bd) {
		departments.add(index, bd);
	}

	public boolean contains(String code) {
		for (int i = 0; i < departments.size(); i++)
			if (( departments.get(i)).getCode().equals(code))
				return true;
		return false;
	}

	public int getDepartmentCount() {
		return departments.size();
	}

	public void clear() {
		departments.clear();
	}

	public int getDataCount() {
		return departments.size();
	}

	public void clearData() {
		departments.clear();
	}

	/**
	 * Goes through addDepartment, so the copy drops any same-code duplicates that insertDepartment
	 * let in; the department objects themselves are shared with the original.
	 */
	public DepartmentList copy() {
		DepartmentList ret = new DepartmentList();
		for (int i = 0; i < departments.size(); i++)
			ret.addDepartment(departments.get(i));
		return ret;
	}
}
