package com.fenterix.clerk.tm.api;

/**
 * UserPfTask reports USER; the legacy and choice tasks report USER_LEGACY and USER_CHOICE.
 */
public enum TaskType {
	/** Zadanie użytkownika */
	USER,
	/** Legacy grupowe zadanie przepływu pracy */
	USER_LEGACY, 
	/** Task that requires choosing branch */
	USER_CHOICE,
	/** Zadanie manualne */
	MANUAL,
	/** Receive message */
	RECEIVE_MESSAGE,
	/** Send message */
	SEND_MESSAGE,
	/** Web service call */
	WEB_SERVICE,
	/** Wykonanie skryptu */
	SCRIPT
}
