/**
 * The number of players that must be online for a timed fill can't be negative.
 */
public class PlayersRequiredConstraint extends Constraint {
	
	int playersRequired;
	
	public PlayersRequiredConstraint(int playersRequired) {
		this.playersRequired = playersRequired;
	}

	@Override
	public boolean checkConstraint() {
		// Zero passes, so only a negative count is refused.
		if (playersRequired < 0) {
			this.errorMessage = "Invalid players_required specified in yml file. The players_required should be a natural number.";
			return false;
		}
		return true;
	}

}
