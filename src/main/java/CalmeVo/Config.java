package CalmeVo;

import com.badlogic.gdx.utils.JsonReader;

public class Config {
	public static String configPath = "data/config/";
	// Passed to AssetRegistry.registerFolders with the other top-level asset folders.
	public static String assetFolder = "audio";
	private static JsonReader jsonReader = new JsonReader();
	
	/**
	 * Entries line up by index with the Parameter constants MONEY_5, MONEY_10, MONEY_20.
	 */
	private static String[] moneyValues = new String[] {"5", "10", "20"};
	
	private enum Parameter {
		MONEY_5, MONEY_10, MONEY_20
	}
	
	
}
