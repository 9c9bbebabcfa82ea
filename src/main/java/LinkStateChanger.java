/*
 * Marks a pending /cf link request. Its scheduled run is the timeout: if no left-click finished
 * the request first, it tells the player when online and removes the request from the plugin's
 * list.
 */
import org.bukkit.entity.Player;

public class LinkStateChanger extends StateChanger{

	public LinkStateChanger(ChestFiller plugin, Player player, ChestConfig chestConfig) {
		super(plugin, player, chestConfig);
	}

	@Override
	public void run() {
		if (!finished) {
			if (this.player.isOnline())
				this.player.sendMessage("§eLinking procedure ended due to timeout.");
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
