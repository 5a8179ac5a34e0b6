/*
 * Unchecked exception for a validator that cannot finish a check; it carries only a message.
 */
package com.evletix.common.libs.validator;

/**
 * 校验异常（校验器无法完成校验时抛出）
 * 
 */
public class ValidatorException extends RuntimeException {

	private static final long serialVersionUID = -1364093845375129203L;

	public ValidatorException(String message) {
		super(message);
	}
}
