package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

/**
 * Response grouping seven separate result objects: an item, an advert, a news entry, a product, a
 * service, a notice and a subject list. Each slot is independent, starts null and stays null
 * unless its setter is called, so any mix of them may be present. The setters keep references
 * without copying, so changes to a nested object after it is set are visible through this one.
 */
public class QueryBusinessInfoOut implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * QueryActToAppOut and QueryAdvertOut are both Serializable.
	 */
	private QueryActToAppOut queryActToAppOut;
	private QueryAdvertOut queryAdvertOut;
	/**
	 * For Java serialization of this object to succeed, every non-null slot must hold an instance
	 * of a class that implements Serializable. Any other instance causes a
	 * NotSerializableException.
	 */
	private QueryNewsOut queryNewsOut;
	private QueryProdOut queryProdOut;
	private QueryServiceToAppOut queryServiceToAppOut;
	private QueryNoticeColOut queryNoticeColOut;
	private QueryHealthySubjectListOut queryHealthySubjectListOut;

	public QueryActToAppOut getQueryActToAppOut() {
		return queryActToAppOut;
	}

	public void setQueryActToAppOut(QueryActToAppOut queryActToAppOut) {
		this.queryActToAppOut = queryActToAppOut;
	}

	public QueryAdvertOut getQueryAdvertOut() {
		return queryAdvertOut;
	}

	public void setQueryAdvertOut(QueryAdvertOut queryAdvertOut) {
		this.queryAdvertOut = queryAdvertOut;
	}

	public QueryNewsOut getQueryNewsOut() {
		return queryNewsOut;
	}

	public void setQueryNewsOut(QueryNewsOut queryNewsOut) {
		this.queryNewsOut = queryNewsOut;
	}

	public QueryProdOut getQueryProdOut() {
		return queryProdOut;
	}

	public void setQueryProdOut(QueryProdOut queryProdOut) {
		this.queryProdOut = queryProdOut;
	}

	public QueryServiceToAppOut getQueryServiceToAppOut() {
		return queryServiceToAppOut;
	}

	public void setQueryServiceToAppOut(QueryServiceToAppOut queryServiceToAppOut) {
		this.queryServiceToAppOut = queryServiceToAppOut;
	}

	public QueryNoticeColOut getQueryNoticeColOut() {
		return queryNoticeColOut;
	}

	public void setQueryNoticeColOut(QueryNoticeColOut queryNoticeColOut) {
		this.queryNoticeColOut = queryNoticeColOut;
	}

	public QueryHealthySubjectListOut getQueryHealthySubjectListOut() {
		return queryHealthySubjectListOut;
	}

	public void setQueryHealthySubjectListOut(QueryHealthySubjectListOut queryHealthySubjectListOut) {
		this.queryHealthySubjectListOut = queryHealthySubjectListOut;
	}

}
