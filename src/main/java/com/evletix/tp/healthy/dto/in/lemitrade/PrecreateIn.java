/*
 * Request type with no fields of its own; everything it carries comes from BaseIn.
 */
package com.evletix.tp.healthy.dto.in.lemitrade;

import com.evletix.tp.healthy.dto.in.BaseIn;
import java.io.Serializable;

public class PrecreateIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;


}
