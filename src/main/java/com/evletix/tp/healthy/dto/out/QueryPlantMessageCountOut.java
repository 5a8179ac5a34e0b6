/*
 * Reports total, read and unread message counts as three strings, set and read independently
 * through plain accessors.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryPlantMessageCountOut implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /** 消息总数 */
    private String count_all;
    
    /** 已读取消息数 */
    private String count_read;
    
    /** 未读消息数 */
    private String count_unread;

	public String getCount_all() {
		return count_all;
	}

	/**
	 * Nothing keeps the total equal to read plus unread; each count holds whatever text it was
	 * given.
	 */
	public void setCount_all(String count_all) {
		this.count_all = count_all;
	}

	public String getCount_read() {
		return count_read;
	}

	public void setCount_read(String count_read) {
		this.count_read = count_read;
	}

	public String getCount_unread() {
		return count_unread;
	}

	public void setCount_unread(String count_unread) {
		this.count_unread = count_unread;
	}
    
}
