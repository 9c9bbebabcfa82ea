/**
 * Empty_on_trigger has no rule beyond being a boolean, which ChestConfig checks.
 */
public class EmptyOnTriggerConstraint extends Constraint {
	
	/**
	 * The argument is not stored, as checkConstraint always passes.
	 */
	public EmptyOnTriggerConstraint(boolean emptyOnTrigger) {
	}

	@Override
	public boolean checkConstraint() {
		return true;
	}

}
