/*
 * Marks a pending /cf fill request. When its scheduled timeout runs and the request is still
 * unfinished, it tells the player, if online, and removes itself from the plugin's request list.
 */
import org.bukkit.entity.Player;

public class FillStateChanger extends StateChanger{

	public FillStateChanger(ChestFiller plugin, Player player, ChestConfig chestConfig) {
		super(plugin, player, chestConfig);
	}

	@Override
	public void run() {
		if (!finished) {
			if (player.isOnline())
				this.player.sendMessage("§eFill procedure ended due to timeout.");
			plugin.getInteractions().remove(this);
		}
	}

	@Override
	public Player getPlayer() {
		return player;
	}

	@Override
	public ChestConfig getChestConfig() {
		return chestConfig;
	}

	@Override
	public void setFinished() {
		this.finished = true;
	}

	@Override
	public boolean isFinished() {
		return this.finished;
	}

}
