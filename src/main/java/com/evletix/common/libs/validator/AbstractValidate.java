/*
 * Gives each validator a readable name: its runtime class's simple name.
 */
package com.evletix.common.libs.validator;

/**
 * 校验接口抽象类
 * 
 */
public abstract class AbstractValidate implements IValidate {
	@Override
	public String getName() {
		return getClass().getSimpleName();
	}
}
