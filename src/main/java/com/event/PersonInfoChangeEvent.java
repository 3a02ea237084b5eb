/*
 * Immutable holder for an int status code, fixed at construction time.
 */
package com.event;

public class PersonInfoChangeEvent {
	public final int status;
	public PersonInfoChangeEvent(int status) {
		this.status = status;
	}
}
