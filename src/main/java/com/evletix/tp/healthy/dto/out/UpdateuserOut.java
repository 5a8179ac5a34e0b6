/*
 * Declares no fields, so each instance serializes with no data beyond its class.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

/** UpdateuserOut - 用户更新头像接口返回数据 */
public class UpdateuserOut implements Serializable {
	private static final long serialVersionUID = 1L;

}
