// Stand-in for Google Play services' Status: a call's status code, which is what it prints.
package com.google.android.gms.common.api;

public class Status {

	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public String toString() {
		return Integer.toString(statusCode);
	}

}
