/**
 * A rule that a value of a chest config must follow; a failed check leaves its message in
 * errorMessage.
 */
public abstract class Constraint {
	
	/**
	 * Null until a check fails; read it only after checkConstraint returns false.
	 */
	protected String errorMessage;
	
	public abstract boolean checkConstraint();
	
	public String getErrorMessage() {
		return this.errorMessage;
	}
	
}
