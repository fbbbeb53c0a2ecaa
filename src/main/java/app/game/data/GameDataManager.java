/*
 * Reads six theme files, a city table and a level-up table from internal assets when constructed,
 * then answers lookups from them. Each table is a line-oriented text file of "Label:value" lines,
 * parsed by splitting on the label. Themes are keyed by their file's 1-based position, cities
 * carry their 1-based entry position as id, and level-ups are keyed by the level read from the
 * file. Several getters combine these tables with the player's stored level and city index.
 */
package app.game.data;

import data.GameData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import quest.EntryList;
import quest.QuestManager;
import quest.QuestReward;
import quest.QuestSlot;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the theme, city and level-up tables and gives access to them.
 */

public class GameDataManager {
    /**
     * Set to this in the constructor, so it refers to the most recently built instance and is null
     * until one exists.
     */
    public static GameDataManager instance;

    QuestManager progress;
    Map<Integer, EntryList> themes;
    /**
     * Kept in file order; getCurrentCity assumes the city with id n sits at index n-1.
     */
    ArrayList<QuestSlot> cities;
    /**
     * Keyed by the Level value from the file, so a repeated level replaces the earlier entry.
     */
    Map<Integer, QuestReward> levelUps;

    public GameDataManager() {
        instance = this;
        themes = new HashMap<>();
        levelUps = new HashMap<>();
        cities = new ArrayList<>();
        progress = new QuestManager();
        // Loading runs inside the constructor, so the tables are filled, or partly filled after a
        // read error, by the time it returns.
        this.loadAllData();
    }

    private void loadAllData() {
        String[] themeSlots = new String[6];
        for(int i=0;i<themeSlots.length;i++)
            themeSlots[i] = "data/data_theme/theme_"+(i+1)+".txt";

        this.loadThemes(themeSlots);
        this.loadCities();
        this.loadLevelUps();
    }

    private void loadCities() {
        String filePath = "data/data_city/citytable.txt";
        FileHandle f = Gdx.files.internal(filePath);
        BufferedReader reader = new BufferedReader(f.reader("UTF-8"));
        try {
            /**
             * Read data from the provided file. */
            int counter = Integer.parseInt(reader.readLine());
            // The first line gives how many header lines to read. Only a "-City:" header reads the
            // seven labelled lines that follow, and the id is i+1 even when earlier headers were
            // skipped. For example, "Decks:6" splits into "" and "6", so [1] is "6".
            for (int i=0;i<counter;i++)
                if(reader.readLine().equals("-City:")) {

                    String banner = reader.readLine().split("Banner:")[1];
                    String cityName = reader.readLine().split("CityName:")[1];
                    String avatar = reader.readLine().split("Avatar:")[1];
                    int levelUnlock = Integer.parseInt(reader.readLine().split("LevelUnlock:")[1]);

                    String minBet = reader.readLine().split("MinBet:")[1];
                    int decks = Integer.parseInt(reader.readLine().split("Decks:")[1]);
                    boolean inAHints = Boolean.parseBoolean(reader.readLine().split("InAHints:")[1]);
                    /** Add the data to the city list. */
                    QuestSlot city = new QuestSlot(i+1,banner,cityName,avatar,levelUnlock,minBet,decks,inAHints);
                    this.cities.add(city);
                }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing in finally releases the reader on success or failure, and any error from
                // close is ignored.
                reader.close();
            } catch (Throwable ignore) {}
        }
    }

    private void loadLevelUps() {
        String filePath = "data/data_level/action_levelup.txt";
        FileHandle f = Gdx.files.internal(filePath);
        BufferedReader reader = new BufferedReader(f.reader("UTF-8"));
        try {
            /**
             * Read data from the provided file. */
            int counter = Integer.parseInt(reader.readLine());
            // Uses the same counted-header scheme as the city table, with "Action:" as the header
            // and three labelled lines per entry.
            for (int i=0;i<counter;i++)
                if(reader.readLine().equals("Action:")) {
                    int level_index = Integer.parseInt(reader.readLine().split("Level:")[1]);
                    int award = Integer.parseInt(reader.readLine().split("Award:")[1]);
                    // UnlockTable holds three comma-separated values in order: the city flag, the
                    // name of the unlocked table and the city's number.
                    String[] flags = reader.readLine().split("UnlockTable:")[1].split(",");

                    // Example: "UnlockTable:true,Table3,3" gives cityUnlock true, tableName
                    // "Table3" and cityNumber 3.
                    boolean cityUnlock = Boolean.parseBoolean(flags[0]);
                    String tableName = flags[1];
                    int cityNumber = Integer.parseInt(flags[2]);

                    QuestReward level = new QuestReward(level_index,award,cityUnlock,tableName,cityNumber);
                    this.levelUps.put(level_index,level);
                }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (Throwable ignore) {}
        }
    }

    private void loadThemes(String[] paths) {
        for (int i=0;i<paths.length;i++)
        {
            String filePath = paths[i];
            FileHandle f = Gdx.files.internal(filePath);
            BufferedReader reader = new BufferedReader(f.reader("UTF-8"));
            // Each file has its own try, so a read error in one theme file is printed and the
            // remaining files still load.
            try {

                /**
                 * Read data from the provided file. */
                String line = reader.readLine();
                // A file whose first line is not "Theme:" adds no entry, so getTheme returns null
                // for its id.
                if (line.equals("Theme:")) {
                    /** LINE 2 */
                    String[] chipSizes = reader.readLine().split("ChipSize:")[1].split("-");
                    // Example: "ChipSize:2-5" splits into "2" and "5", giving firstSize 2 and
                    // lastSize 5.
                    int firstSize = Integer.parseInt(chipSizes[0]);
                    int lastSize = Integer.parseInt(chipSizes[1]);

                    /** LINE 3 */
                    String chipValuesText = reader.readLine().split("ChipValues:")[1];
                    String[] chipValues = chipValuesText.split(",");

                    int chip_theme_id = i+1;
                    EntryList theme = new EntryList(chip_theme_id,firstSize,lastSize,chipValues);
                    themes.put(chip_theme_id,theme);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    reader.close();
                } catch (Throwable ignore) {}
            }
        }
    }

    public QuestReward getLevelUp(int index)
    {
        return this.levelUps.get(index);
    }
    public QuestSlot getCurrentCity()
    {
        // City indices from the player store are 1-based and the list is 0-based, so city index 1
        // reads element 0.
        return this.getCities().get(GameData.PlayerStore.getCityIndex()-1);
    }
    public ArrayList<QuestSlot> getCities()
    {
        return this.cities;
    }
    public int getCurrentLevelIndex() { return GameData.PlayerStore.getLevel(); }
    public int getCurrentCityIndex() { return GameData.PlayerStore.getCityIndex(); }
    public int getLastUnlockedCityId()
    {
        // Stays 1 when no city's refresh() returns true. Otherwise it takes the slot of the last
        // city in list order that returns true, so true for slots 1 and 2 gives 2.
        int cityId = 1;
        for(int i=0;i< this.getCities().size(); i++)
            if (this.getCities().get(i).refresh())
                cityId = this.getCities().get(i).getSlot();
        return cityId;
    }
    public long getUnlockedThemeMin()
    {
        QuestSlot city = null;
        for(int i=0;i<this.getCities().size();i++)
            if (this.getCities().get(i).refresh())
                city = this.getCities().get(i);
        // Uses the same scan as getLastUnlockedCityId, but the chosen city's slot selects a theme
        // and that theme's last value is returned; the result is 0 when no city qualifies.
        if(city != null)
            return this.getTheme(city.getSlot()).getLastValue();
        return 0;
    }
    public long getUnlockedThemeMax()
    {
        QuestSlot city = null;
        for(int i=0;i<this.getCities().size();i++)
            if (this.getCities().get(i).refresh())
                city = this.getCities().get(i);
        // Mirrors getUnlockedThemeMin but returns the theme's fourth value.
        if(city != null)
            return this.getTheme(city.getSlot()).getFourthValue();
        return 0;
    }
    public QuestManager getProgress() {return this.progress;}
    public EntryList getCurrentTheme()
    {
        // Themes share ids with cities, so city index 2 gets the theme loaded from theme_2.txt.
        return this.themes.get(this.getCurrentCityIndex());
    }
    public EntryList getTheme(int index)
    {
        return this.themes.get(index);
    }
    public int getCurrentThemeChips()
    {
        return this.themes.get(this.getCurrentCityIndex()).getThemeId();
    }
    public void resetCities()
    {
        // Calls deactivate on every loaded city, and the list keeps all its entries.
        for(int i=0;i<this.cities.size();i++)
            this.cities.get(i).deactivate();
    }
}
