/*
 * Serializable hot question entry with an id and a title, both strings with plain getters and
 * setters and null until set.
 */
package com.norretia.hmp.doctor.diabetes.bean.dto.constult;

import java.io.Serializable;

/**
 * 热门问题
 */
public class HotQuestion implements Serializable {

	private static final long serialVersionUID = -6021453316254727313L;

	private String id;// 资讯id
	private String title;// 标题

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
