/*
 * Request type with no fields of its own; everything comes from BaseIn.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

/**
 * @Description 查询系统消息
 */
public class QuerySystemInfoIn extends BaseIn implements Serializable{

	private static final long serialVersionUID = 1L;
	
}
