package com.evletix.life.lex.cache;

/**
 * Shared static key-name lists for the hospital and patient forms; the arrays are not final, so
 * any change here is seen by every reader.
 */
public class DataTmp {

	/**
	* @Fields hospitalName : hospitalName 键名
	*/ 
	public static String[] hospitalName = {"city",//城市
											"hospital",//医院名称
											"subject",//科室名称
											"sdate",//挂号日期
											"seeAddress",//就诊地址
											"describe"};//照片描述
	
	/**
	* @Fields myselfeName :myselfeName 键名
	*/ 
	public static String[] myselfeName = {"seeName",//就诊人姓名
											"seeSex",//性别
											"certiType",//证件类型
											"seeiIdCardno",//证件号码
											"serviceObj",//服务对象
											"contactName",//联系人姓名
											"contactSex",//联系人性别
											"contacPhone",//联系人电话
											"serviceFactoPhone"};//厂家服务电话
	
}
