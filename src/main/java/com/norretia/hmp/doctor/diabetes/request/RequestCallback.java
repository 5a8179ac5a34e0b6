/*
 * Callback used by NetUtil. It names the Response subclass that replies are parsed into and
 * receives the result through success or error.
 */
package com.norretia.hmp.doctor.diabetes.request;

import com.norretia.hmp.doctor.diabetes.bean.dto.Response;

public interface RequestCallback {
	
	public void success(Response result);
	
	public void error(Response result);
	
	public Class<? extends Response> getResultType();
	
}
