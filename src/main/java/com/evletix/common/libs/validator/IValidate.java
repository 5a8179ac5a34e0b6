package com.evletix.common.libs.validator;

/**
 * 校验器接口
 * 
 */
public interface IValidate {

	/**
	 * 易读的校验器名称（用于验证异常）
	 * @return 校验器名称
	 */
	public abstract String getName();
	
	/**
	 * 检测字符串是否通过验证
	 * 
	 * @param str 要验证的字符串
	 * @return 是否通过验证
	 * @throws ValidatorException 
	 */
	public abstract boolean isValid(String str) throws ValidatorException;
	
	/**
	 * 得到验证失败的提示信息
	 * @return 提示信息
	 */
	public abstract String getMessage();

}
