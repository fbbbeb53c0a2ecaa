/*
 * Loads CSV texts keyed as "key-language" and picks the active language from the player's stored
 * settings or the device locale. translate resolves text in that language, and setLocale switches
 * it and runs registered listeners. The constructor sets instance before loadCsv, which adds codes
 * through it.
 */
package CalmeVo;

import data.GameData;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LocalizationManager {
	public String[] languages = new String[]{"en", "vi"};
	public static LocalizationManager instance;

	public String languageCode; 
	public String countryCode; 
	public String localeKey = "locale";
	
	private ArrayList<String> languageCodes;
	private HashMap<String, String> texts;
	/**
	 * One listener per key; adding under an existing key replaces the old one.
	 */
	private HashMap<String, Runnable> listeners;
	private ArrayList<LanguageEntry> entries;
	
	public LocalizationManager() {
		instance = this;
		languageCodes = new ArrayList<>();
		texts = new HashMap<>();
		listeners = new HashMap<>();
		entries = new ArrayList<>();
		this.loadCsv();
		
		// Starts from the device locale, which is stored when the player has no stored values;
		// stored values are used instead.
		this.languageCode = Locale.getDefault().getLanguage();
		this.countryCode = Locale.getDefault().getCountry();
		String lang = GameData.playerStore.getLanguage();
		String country = GameData.playerStore.getCountry();
		if (lang.equals("") && country.equals("")) {
			GameData.playerStore.setLanguage(this.languageCode);
			GameData.playerStore.setCountry(this.countryCode);
		} else {
			this.languageCode = lang;
			this.countryCode = country;
		}
		// No listeners exist yet, so this only checks the language against the loaded codes;
		// setLocale never writes to the player store.
		setLocale(this.languageCode, this.countryCode);
		
	}
	
	@SuppressWarnings("ResultOfMethodCallIgnored")
	private void loadCsv() {
		// Resolve the file corresponding to the path given
		FileHandle file = Gdx.files.internal("data/LanguageCSV.csv");
		BufferedReader bufferedReader = null;
		
		try {
			bufferedReader = new BufferedReader((file.reader("UTF-8")));
			// Read the header line
			String line = bufferedReader.readLine();
			String codes = line.split(",")[0];
			int lenCode = Integer.parseInt(line.split(",")[1]); 
			// Read the languages: en, vi, ...
			String langs = bufferedReader.readLine();
			String[] str = langs.split(",");
			int len = str.length;
			for (int i = 0; i < len; i++) 
				if (!str[i].equals("")) {
					String[] lang = str[i].split(":");
					String key = "en";
					for (int j = 0; j < lang.length; j++)
						if (j == 0) {
							key = lang[j];
							instance.languageCodes.add(key);
						}
						else {
							LanguageEntry entry = new LanguageEntry(key, lang[j]);
							this.entries.add(entry);
						}
				}
			// Read the text rows
			while ((line = bufferedReader.readLine()) != null) {
				// Columns after the key follow languageCodes order: with codes [en, vi],
				// "play,Play,Choi" stores "play-en" and "play-vi". A row missing its last column
				// stores "" for vi, since split drops trailing empty fields.
				String[] values = line.split(",");
				String key = values[0];
				for (int i = 0; i < this.languageCodes.size(); i++) {
					String keyLanguage = key + "-" + this.languageCodes.get(i);
					String text = (i + 1 < values.length) ? values[i + 1] : "";
					this.texts.put(keyLanguage, text);
				}
			}
		} catch (Exception e) {
			// Any read or parse error is printed and loading stops, keeping the rows already
			// stored.
			e.printStackTrace();
		} finally {
			try {
				bufferedReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void addListener(String key, Runnable listener) {
		this.listeners.put(key, listener);
	}
	
	/**
	 * Blank or missing text falls back to the first code's text, which may itself be blank. If
	 * that entry is absent too, the key itself is returned.
	 */
	public String translate(String key) {
		String text = this.texts.get(key + "-" + this.languageCode);
		if (text != null && !text.equals("")) {
			return text;
		}
		// Fall back to the first language for this key only
		String defaultCode = this.languageCodes.get(0);
		if ((text = this.texts.get(key + "-" + defaultCode)) == null) {
			return "" + key;
		}
		return text;
	}

	public void setLocale(String language, String country) {
		// Unknown languages fall back to the first code from the CSV, so at least one code must
		// have loaded. Listeners run in HashMap iteration order.
		if (!this.languageCodes.contains(language)) {
			this.languageCode = this.languageCodes.get(0);
		} else {
			this.languageCode = language;
		}
		this.countryCode = country;
		for (Runnable listener : this.listeners.values()) {
			if (listener != null) {
				listener.run();
			}
		}
	}

	public class LanguageEntry {
		private String language;
		private String text;
		
		public LanguageEntry(String language, String text) {
			this.language = language;
			this.text = text;
		}
	}
}
