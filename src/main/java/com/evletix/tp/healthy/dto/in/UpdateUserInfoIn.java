/*
 * Request for partial updates to a user's profile, made of strings that start null and are stored
 * without checks. Several properties are named differently from the matching ones in SetUserInfoIn
 * and LoginOut.
 */
package com.evletix.tp.healthy.dto.in;

import java.io.Serializable;

public class UpdateUserInfoIn extends BaseIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String height;
	private String nickName;
	private String weight;
	/**
	 * This field is called telephone here but phone in SetUserInfoIn, so copying by property name
	 * does not carry it between the two classes.
	 */
	private String telephone;
	/**
	 * This field is called cityName here but city in LoginOut, so it needs an explicit mapping as
	 * well.
	 */
	private String cityName;

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

}
