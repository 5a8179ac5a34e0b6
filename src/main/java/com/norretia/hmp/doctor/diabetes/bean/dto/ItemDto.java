/*
 * Immutable code and name pair. toString returns the name, so widgets that call toString show it,
 * while getCode gives the matching code.
 */
package com.norretia.hmp.doctor.diabetes.bean.dto;

import java.io.Serializable;

/**
 * 选项（编号＋名称），滚轮和文本框里显示名称
 */
public class ItemDto implements Serializable {

	private static final long serialVersionUID = 3902747143287715301L;

	private String code;// 编号
	private String name;// 名称

	public ItemDto(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

}
