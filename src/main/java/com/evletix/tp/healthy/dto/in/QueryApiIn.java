/*
 * Adds nothing to BaseIn, so only userId and userType are carried.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class QueryApiIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;


}
