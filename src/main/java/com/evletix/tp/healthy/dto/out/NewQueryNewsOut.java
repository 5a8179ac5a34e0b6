/*
 * Response made of an array of show types and a list of QueryNewsOut items. The setters keep the
 * references they are given without copying, so later changes to the array or the list show
 * through the getters.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;
import java.util.List;

public class NewQueryNewsOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private String[] showTypeArray;
	/**
	 * Java serialization of this field succeeds only if the List instance and every element in it
	 * are serializable.
	 */
	private List<QueryNewsOut> newsList;

	public String[] getShowTypeArray() {
		return showTypeArray;
	}

	public void setShowTypeArray(String[] showTypeArray) {
		this.showTypeArray = showTypeArray;
	}

	public List<QueryNewsOut> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<QueryNewsOut> newsList) {
		this.newsList = newsList;
	}

}
