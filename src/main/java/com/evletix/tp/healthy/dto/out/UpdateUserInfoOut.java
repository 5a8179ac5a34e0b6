/*
 * Declares no fields, so each serialized instance carries no data beyond its class.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

/**
 * UpdateUserInfoOut - 用户更新资料接口返回数据
 *
 */
public class UpdateUserInfoOut implements Serializable {
    private static final long serialVersionUID = 1L;
    
}
