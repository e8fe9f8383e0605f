package biz.te2.seasonpasses.database;

/** The season-pass module's database, as FlowManager.getDatabase(AppDatabase.class) names it. */
public class AppDatabase {
    public static final String NAME = "SeasonPasses";
    public static final int VERSION = 1;
}
