/*
 * Registers the SeasonPasses database with the given DatabaseHolder and adds one model adapter per
 * table. Its name and version come from the AppDatabase constants, so a change to VERSION there
 * changes what this definition reports.
 */
package biz.te2.seasonpasses.database;

import biz.te2.seasonpasses.model.Barcode_Table;
import biz.te2.seasonpasses.model.Customer_Table;
import biz.te2.seasonpasses.model.Detail_Table;
import biz.te2.seasonpasses.model.Event_Table;
import biz.te2.seasonpasses.model.PoiImage_Table;
import biz.te2.seasonpasses.model.SeasonPass_Table;
import biz.te2.seasonpasses.model.ShowData_Table;
import biz.te2.seasonpasses.model.VenueMessage_Table;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * Definition of {@link AppDatabase}, in the style of a generated one: its eight tables, each through its
 * _Table adapter.
 */
public final class AppDatabase_Database extends DatabaseDefinition {

    public AppDatabase_Database(DatabaseHolder holder) {
        // The definition goes into the holder before the adapters are built. AppDatabaseHolder
        // puts the DateTime converter into the holder before it calls this constructor.
        holder.putDatabaseDefinition(this);
        // Only SeasonPass_Table also receives the holder; SeasonPass, which it maps, has a
        // DateTime field.
        addModelAdapter(new SeasonPass_Table(holder, this));
        addModelAdapter(new Customer_Table(this));
        addModelAdapter(new Barcode_Table(this));
        addModelAdapter(new ShowData_Table(this));
        addModelAdapter(new Event_Table(this));
        addModelAdapter(new Detail_Table(this));
        addModelAdapter(new PoiImage_Table(this));
        addModelAdapter(new VenueMessage_Table(this));
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        return AppDatabase.class;
    }

    @Override
    public String getDatabaseName() {
        return AppDatabase.NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return AppDatabase.VERSION;
    }
}
