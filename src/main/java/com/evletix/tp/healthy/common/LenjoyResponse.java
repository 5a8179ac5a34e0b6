/*
 * Generic carrier for a remote call's outcome: an int status, a message and a typed payload, all
 * plain fields set through setters.
 */
package com.evletix.tp.healthy.common;

import java.io.Serializable;

/**
 * Reply envelope of every remote call: a status code (see ProtocolCode), a message and the result.
 */
public class LenjoyResponse<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status;

	private String msg;

	private T obj;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Sets the status and the message together and leaves obj unchanged.
	 */
	public void setMsg(int status, String msg) {
		this.status = status;
		this.msg = msg;
	}

	public T getObj() {
		return obj;
	}

	public void setObj(T obj) {
		this.obj = obj;
	}

}
