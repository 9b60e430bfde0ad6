/*
 * Unchecked exception thrown by the backup import when backup data fails validation, such as a
 * missing value, a wrong type or an out-of-range field.
 */
package com.alretix.ringschedulerbase.backup;

public class BackupException extends RuntimeException {

	public BackupException() {
		super();
	}

	public BackupException(String detailMessage) {
		super(detailMessage);
	}

	public BackupException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public BackupException(Throwable throwable) {
		super(throwable);
	}

}
