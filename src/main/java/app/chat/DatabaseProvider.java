/*
 * Builds the Room database once and caches it in AppDatabase.instance, using the name returned by
 * AccountUtils.getDbName. The first read takes no lock, so it stays cheap once the database
 * exists. The second read, inside the lock, stops two threads that both saw null from each
 * building one.
 */
package app.chat;

import android.content.Context;

import com.bratenor.messenger.data.AppDatabase;

import java.util.Arrays;

import app.core.AccountUtils;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import app.text.StringUtils;

public final class DatabaseProvider
{
	public final AppDatabase getDatabase(Context ctx)
	{
		AppDatabase instance = AppDatabase.instance;
		if(instance == null) synchronized(this)
		{
			instance = AppDatabase.instance;
			if(instance == null)
			{
				Context ctx2 = ctx.getApplicationContext();
				String name = AccountUtils.getDbName(ctx);
				boolean nameMissing = name == null || StringUtils.isBlank(name);
				// A null or blank name throws IllegalArgumentException before any builder is made.
				if(!(!nameMissing)) throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder".toString());
				RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(ctx2, AppDatabase.class, name);
				// Registers the first 17 migration objects. Files at schema versions 1 to 5 are
				// dropped and rebuilt instead of migrated.
				builder.addMigrations(Arrays.copyOf(AppDatabase.migrations, 17));
				for(int v : new int[] { 1, 2, 3, 4, 5 }) builder.fallbackToDestructiveMigrationFrom(v);
				instance = (AppDatabase)builder.build();
				AppDatabase.instance = instance;
			}
		}
		return instance;
	}
}
