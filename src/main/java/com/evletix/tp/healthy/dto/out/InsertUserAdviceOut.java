package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

/**
 * Response type that declares no fields, so it serializes with no data of its own.
 */
public class InsertUserAdviceOut implements Serializable {

	private static final long serialVersionUID = 1L;


}
