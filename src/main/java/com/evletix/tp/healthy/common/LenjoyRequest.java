/*
 * Generic envelope carrying a payload of type T plus a plantId string.
 */
package com.evletix.tp.healthy.common;

import java.io.Serializable;

public class LenjoyRequest<T> implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * The payload must itself be Serializable, or writing the envelope fails.
     */
    private T obj;
    /** 平台追踪ID */
    private String plantId;
    public T getObj() {
        return obj;
    }
    public void setObj(T obj) {
        this.obj = obj;
    }
    public String getPlantId() {
        return plantId;
    }
    public void setPlantId(String plantId) {
        this.plantId = plantId;
    }

}
