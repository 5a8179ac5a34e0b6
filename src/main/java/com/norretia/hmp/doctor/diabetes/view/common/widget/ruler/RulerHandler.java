/*
 * Declares one callback that receives a mark position, a flag and a scale factor.
 */
package com.norretia.hmp.doctor.diabetes.view.common.widget.ruler;

public interface RulerHandler {

	public void markScrollto(int position, int flag, float scaleFactor);

}
