/*
 * Upload request pairing file metadata with the raw content of the file. The strings and the array
 * start null, and the setters store their arguments as given.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class UplodFileIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileType;
	private String fileName;
	/**
	 * oldFileUrl is an ordinary optional string with no link to the other fields that this class
	 * enforces.
	 */
	private String oldFileUrl;
	/**
	 * The array reference is kept as it is, not copied. Changes a caller makes to the array after
	 * calling setBytes, or to the array returned by getBytes, therefore change this object's
	 * content.
	 */
	private byte[] bytes;

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getOldFileUrl() {
		return oldFileUrl;
	}

	public void setOldFileUrl(String oldFileUrl) {
		this.oldFileUrl = oldFileUrl;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

}
