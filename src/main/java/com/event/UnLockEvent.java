/*
 * Immutable holder for a long unlock id, fixed at construction time.
 */
package com.event;

public class UnLockEvent {
	public final long unlockId;

	public UnLockEvent(long unlockId) {
		this.unlockId = unlockId;
	}
}
