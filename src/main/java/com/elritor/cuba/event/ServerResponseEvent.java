package com.elritor.cuba.event;

import android.os.Bundle;

/**
 * Event to signal server web service calls have finished. Whether successful or with failure.
 * 
 *
 */
public class ServerResponseEvent {
	private String operation;
	private Bundle response;
	private boolean isCancelled = false;
	
	/**
	 * The no-argument form is the cancelled case. Operation and response stay null.
	 */
	public ServerResponseEvent() {
		isCancelled = true;
	}

	/**
	 * Not cancelled. The bundle carries the result whether the call succeeded or failed.
	 */
	public ServerResponseEvent(String oper, Bundle bundle) {
		this.operation = oper;
		this.response = bundle;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	/**
	 * @return the response
	 */
	public Bundle getResponse() {
		return response;
	}

	/**
	 * @param response the response to set
	 */
	public void setResponse(Bundle response) {
		this.response = response;
	}

	/**
	 * @return the isCancelled
	 */
	public boolean isCancelled() {
		return isCancelled;
	}

	/**
	 * @param isCancelled the isCancelled to set
	 */
	public void setCancelled(boolean isCancelled) {
		this.isCancelled = isCancelled;
	}
}
