package com.talrelor.ad.model;

import java.util.ArrayList;

public final class Schedule {
	private long startTime;
	private long endTime;
	private ArrayList slots=new ArrayList();


	/**
	 * Never returns null; after setSlots(null) it returns a new empty list that is not stored.
	 */
	public final ArrayList getSlots() {
		if(null==slots){
			return new ArrayList();
		}
		return slots;
	}

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}


	public final void setSlots(ArrayList slots) {
		this.slots = slots;
	}

	public final void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
