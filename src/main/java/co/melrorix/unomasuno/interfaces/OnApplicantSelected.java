/*
 * Callback contract that hands a chosen Applicant to the listener.
 */
package co.melrorix.unomasuno.interfaces;

import co.melrorix.unomasuno.models.Applicant;

public interface OnApplicantSelected {

	void onApplicant(Applicant applicant);
}
