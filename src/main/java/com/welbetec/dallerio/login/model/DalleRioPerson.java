/*
 * Holds one account record as seven mutable string fields. It is filled either all at once through
 * the seven-argument constructor, or one field at a time through setters after the empty
 * constructor. No value is checked, so any field may be null.
 */
package com.welbetec.dallerio.login.model;

public class DalleRioPerson{
	private String type;
	private String name;
	private String pwd;
	private String nick_name;
	private String user_id;
	private String account_type;
	private String account_last_interface;

	public DalleRioPerson() {
	}

	/**
	 * Arguments follow the field declaration order; since all seven are strings, swapping two of
	 * them still compiles but stores values in the wrong fields.
	 */
	public DalleRioPerson(String type, String name, String pwd, String nick_name,
			String user_id, String account_type, String account_last_interface) {
		this.type = type;
		this.name = name;
		this.pwd = pwd;
		this.nick_name = nick_name;
		this.user_id = user_id;
		this.account_type = account_type;
		this.account_last_interface = account_last_interface;
	}

	public String getAccount_last_interface() {
		return account_last_interface;
	}

	public String getAccount_type() {
		return account_type;
	}

	public String getName() {
		return name;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getPwd() {
		return pwd;
	}

	public String getType() {
		return type;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setAccount_last_interface(String account_last_interface) {
		this.account_last_interface = account_last_interface;
	}

	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
