/*
 * Empty serializable result type in the bill package, with no data fields.
 */
package com.evletix.tp.healthy.dto.out.bill;

import java.io.Serializable;

public class UploadOut implements Serializable {

	private static final long serialVersionUID = 1L;


}
