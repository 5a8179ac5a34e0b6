/*
 * Describes one system message, with its number, id, name, text and image, as a serializable bean
 * of strings. The number and the id are separate fields, filled independently. Each accessor only
 * stores or returns its field, with no checks.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QuerySystemInfoOut implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /** 消息标号 */
    private String informNumber;

    /** 消息id */
    private String informId;

    /** 消息名称 */
    private String informName;

    /** 消息内容 */
    private String informInfo;

    /** 消息图片 */
    private String informImg;

	public String getInformNumber() {
		return informNumber;
	}

	public void setInformNumber(String informNumber) {
		this.informNumber = informNumber;
	}

	public String getInformId() {
		return informId;
	}

	public void setInformId(String informId) {
		this.informId = informId;
	}

	public String getInformName() {
		return informName;
	}

	public void setInformName(String informName) {
		this.informName = informName;
	}

	public String getInformInfo() {
		return informInfo;
	}

	public void setInformInfo(String informInfo) {
		this.informInfo = informInfo;
	}

	public String getInformImg() {
		return informImg;
	}

	/**
	 * The image value is kept as given; no URL or path format is checked.
	 */
	public void setInformImg(String informImg) {
		this.informImg = informImg;
	}
    
}
