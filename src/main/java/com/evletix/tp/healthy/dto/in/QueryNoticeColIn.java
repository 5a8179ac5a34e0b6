/*
 * Carries only the inherited BaseIn fields; it declares none itself.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class QueryNoticeColIn extends BaseIn implements Serializable{

	private static final long serialVersionUID = 1L;

}
