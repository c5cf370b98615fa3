/*
 * Describes one operation with a context and three fixed integer codes for target, operation type
 * and data type. Subclasses implement process to turn an input Bundle into a result Bundle.
 */
package com.velreren.tv.client.impl;

import android.content.Context;
import android.os.Bundle;

public abstract class Command {

	private Context context;
	private final int target;
	private final int operationType;
	private final int dataType;
	
	public Command(Context context, int target, int operationType, int dataType) {
		this.context = context;
		this.target = target;
		this.operationType = operationType;
		this.dataType = dataType;
	}

	/**
	 * Only the context can be replaced after construction; the three codes are final.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return this.context;
	}
	
	public int getTarget() {
		return target;
	}
	
	public int getOperationType() {
		return operationType;
	}
	
	public int getDataType() {
		return dataType;
	}

	public abstract Bundle process(Bundle b); 

}
