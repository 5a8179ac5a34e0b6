/*
 * Holds integer codes for send, request and network outcomes; some groups reuse the same numbers.
 */
package com.evletix.life.lex.constant;

/***
 *  异常常量常用属性值
 */
public class ExceptionConstants {

	//发送数据
    public static final int LOTTERY_SEND_DATA = 3;
	/**
	 * 发送数据异常
	 */
	public static final int LOTTERY_SEND_ABNORMAL = 4;
	
	/**
	 * Has the value 3, the same as LOTTERY_SEND_DATA.
	 */
	public static final int LOTTERY_REQUEST_SUCCESS = 3;
	/**
	 * 请求异常
	 */
	public static final int LOTTERY_REQUEST_ERROR = 6;
	
	/**
	 * 网络异常
	 */
	public static final int NETWORK_STOP = 0;
	/**
	 * 网络错误
	 */
	public static final int NETWORK_ERROR = 8;
	/**
	 * 网络超时
	 */
	public static final int NETWORK_TIMEOUT = 10;

}
