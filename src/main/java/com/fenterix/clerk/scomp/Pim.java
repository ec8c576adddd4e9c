/*
 * Model that can also be exposed as a Document through asDoc.
 */
package com.fenterix.clerk.scomp;

import com.fenterix.project.beans.Document;

public interface Pim extends Model {

	Document asDoc();
	
}
