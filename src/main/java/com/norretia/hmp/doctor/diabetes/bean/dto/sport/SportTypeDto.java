/*
 * Serializable sport type with an id, a name and a Met value. toString gives the name, and
 * getSteps converts Met into steps per minute.
 */
package com.norretia.hmp.doctor.diabetes.bean.dto.sport;

import java.io.Serializable;

/**
 * 运动类型：编号、名称和 Met 值
 */
public class SportTypeDto implements Serializable {

	private static final long serialVersionUID = 5092713264771985042L;

	/**
	 * 每分钟 100 步算作 Met 4（与 SportUtils.calculatePedometerHeat 相同），所以 1 Met 每分钟合 25 步
	 */
	private static final double STEPS_PER_MET_MINUTE = 100 / 4d;

	private int id;// 运动类型code
	private String name;// 名称
	private double met;// Met

	public SportTypeDto(int id, String name, double met) {
		this.id = id;
		this.name = name;
		this.met = met;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * 每分钟折合的步数
	 */
	public double getSteps() {
		// For example, a Met of 8 gives 8 × 25 = 200 steps per minute.
		return met * STEPS_PER_MET_MINUTE;
	}

	@Override
	public String toString() {
		return name;
	}

}
