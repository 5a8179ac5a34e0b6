/*
 * Callback pair that receives a Response on success or on error.
 */
package com.norretia.hmp.doctor.diabetes.request;

import com.norretia.hmp.doctor.diabetes.bean.dto.Response;

public interface NetCallback {

	public void taskSuccess(Response result);

	public void taskError(Response result);
}
