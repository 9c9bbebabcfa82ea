/**
 * The delay of a timed fill is time plus or minus up to randomness seconds, so the randomness
 * lies between 0 and the time to keep that delay from falling below 0.
 */
public class RandomnessConstraint extends Constraint {
	
	int time;
	int randomness;
	
	public RandomnessConstraint(int time, int randomness) {
		this.time = time;
		this.randomness = randomness;
	}

	@Override
	public boolean checkConstraint() {
		// Both ends pass: time 60 with randomness 60 allows delays from 0 to 120 seconds.
		if (randomness < 0 || randomness > time) {
			this.errorMessage = "Invalid randomness specified in yml file. The randomness should be a natural number no larger than the time.";
			return false;
		}
		return true;
	}

}
