/*
 * Carries scope data for cities, hospitals and two province lists, stored and returned as given,
 * with no element types.
 */
package com.evletix.tp.healthy.dto.out;

import java.io.Serializable;
import java.util.Map;

/**
 * 查询与项目适用范围有关的信息Out
 */
public class QuerySpInfoOut implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * Raw Map with unchecked key and value types, so readers must cast the entries.
     */
    private Map city;

    private Map hospital;

    private Object[] chinaProvince;

    private Object[] unChinaProvince;

	public Map getCity() {
		return city;
	}

	public void setCity(Map city) {
		this.city = city;
	}

	public Map getHospital() {
		return hospital;
	}

	public void setHospital(Map hospital) {
		this.hospital = hospital;
	}

	public Object[] getChinaProvince() {
		return chinaProvince;
	}

	/**
	 * The array is stored by reference and not copied, so later changes to the caller's array show
	 * through the getter.
	 */
	public void setChinaProvince(Object[] chinaProvince) {
		this.chinaProvince = chinaProvince;
	}

	public Object[] getUnChinaProvince() {
		return unChinaProvince;
	}

	public void setUnChinaProvince(Object[] unChinaProvince) {
		this.unChinaProvince = unChinaProvince;
	}
    

}
