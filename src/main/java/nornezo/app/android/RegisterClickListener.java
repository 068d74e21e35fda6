/*
 * A LoginClickListener fixed in register mode, so its dialog is titled and submitted as a
 * registration.
 */
package nornezo.app.android;

public class RegisterClickListener extends LoginClickListener {
	public RegisterClickListener(Main main) {
		super(main, true);
	}
}
