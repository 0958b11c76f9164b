package com.elritor.cuba.event;

/**
 * Event to signal server web service calls
 * 
 */
public class ServerRequestEvent {
	private String operation;

	/**
	 * The operation string is stored unchanged, with no validation.
	 */
	public ServerRequestEvent(String oper) {
		this.operation = oper;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}
}
