package app.chat;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class AppMigration extends Migration
{
	public final int variant;
	
	// Variants 1-12 step from 11 up to 23, 13-16 from 6 up to 10, any other from 10 to 11.
	public AppMigration(final int variant) {
		// Example: variant 3 goes from 13 to 14, variant 15 from 8 to 9, and variant 0 from 10 to
		// 11.
		super(variant >= 1 && variant <= 12 ? variant + 10 : (variant >= 13 && variant <= 16 ? variant - 7 : 10), variant >= 1 && variant <= 12 ? variant + 11 : (variant >= 13 && variant <= 16 ? variant - 6 : 11));
		this.variant = variant;
	}

	/**
	 * The first commit holds no statements for these steps, so a step changes nothing; Room then
	 * checks the opened schema against AppDatabase's and refuses a file that does not match.
	 */
	@Override
	public void migrate(SupportSQLiteDatabase db) {
	}
}
