/*
 * Declares no fields, so each instance serializes with no data beyond its class.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;

public class UserApplyCancleOut implements Serializable {
    private static final long serialVersionUID = 1L;
    
}
