/*
 * Plain holder pairing a step count with a heat value stored as a double; it is not Serializable.
 */
package com.norretia.hmp.doctor.diabetes.bean.dto.sport;

/**
 * 一项运动的步数和热量
 */
public class SportType {

	private int step;// 步数
	private double heat;// 热量

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public double getHeat() {
		return heat;
	}

	public void setHeat(double heat) {
		this.heat = heat;
	}

}
