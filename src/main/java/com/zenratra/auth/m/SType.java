/*
 * Enumerates login types, each holding a lowercase string name that getName returns unchanged.
 */
package com.zenratra.auth.m;

/**
 * 登录类型 
 *
 */
public enum SType {
	
	FACEBOOK("facebook"),
	GOOGLE("google"),
	APPLE("apple"),
	TWITER("twiter"),
	AMAZON("amazon"),
	EMAIL("email"),
	PHONE("phone"),
	ADJUST("adjust"),
	
	PASSWORD("password"),
	
	IDFA("idfa"),
	
	OTHERS("others");
	private final String name;
	
	private SType(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
