/**
 * The time is the number of seconds between two timed fills, so it must be larger than 0.
 */
public class TimeConstraint extends Constraint {
	
	int time;
	
	public TimeConstraint(int time) {
		this.time = time;
	}

	@Override
	public boolean checkConstraint() {
		// Zero fails, so 1 second is the shortest accepted period.
		if (time <= 0) {
			this.errorMessage = "Invalid time specified in yml file. The time should be a natural number larger than 0.";
			return false;
		}
		return true;
	}

}
