/*
 * Serializable class with no fields, so its instances carry no data.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class QueryOrganByCityOut implements Serializable {

	private static final long serialVersionUID = 1L;


}
