/**
 * Autorefill has no rule beyond being a boolean, which ChestConfig checks.
 */
public class AutoRefillConstraint extends Constraint {
	
	/**
	 * The argument is not stored, as checkConstraint always passes.
	 */
	public AutoRefillConstraint(boolean autoRefill) {
	}

	@Override
	public boolean checkConstraint() {
		return true;
	}

}
