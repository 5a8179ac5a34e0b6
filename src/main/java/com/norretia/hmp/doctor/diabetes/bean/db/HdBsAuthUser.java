/*
 * xUtils ORM entity mapping each field to a column of the user table. userId is the primary key,
 * so saving the same id again overwrites that row.
 */
package com.norretia.hmp.doctor.diabetes.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.Date;

/**
 * The logged-in user stored in the local HD_BS_AUTH_USER table.
 */
@Table(name = "HD_BS_AUTH_USER")
public class HdBsAuthUser implements Serializable {

	private static final long serialVersionUID = 3816452309861137265L;

	/**
	 * The key that findById looks up and that saveOrUpdate uses to choose between insert and
	 * update.
	 */
	@Id(column = "USER_ID")
	private String userId;

	@Column(column = "USER_NAME")
	private String userName;

	@Column(column = "USER_PWD")
	private String userPwd;

	@Column(column = "SESSION_ID")
	private String sessionId;

	/**
	 * Has only a setter here, so other code can set this value but cannot read it through this
	 * class.
	 */
	@Column(column = "OPERATE_DATE")
	private Date operateDate;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setOperateDate(Date operateDate) {
		this.operateDate = operateDate;
	}
}
