/**
 * The message has no rule beyond being a string, which ChestConfig checks.
 */
public class MessageConstraint extends Constraint {
	
	/**
	 * The argument is not stored, as checkConstraint always passes.
	 */
	public MessageConstraint(String message) {
	}

	@Override
	public boolean checkConstraint() {
		return true;
	}

}
