/*
 * Request type that declares no fields of its own, so its state is whatever it inherits from
 * BaseIn.
 */
package com.evletix.tp.healthy.dto.in.bill;

import com.evletix.tp.healthy.dto.in.BaseIn;
import java.io.Serializable;

public class UploadIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;


}
