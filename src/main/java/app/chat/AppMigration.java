package app.chat;

import app.migration.SchemaMigration;

public final class AppMigration extends SchemaMigration
{
	public final int variant;
	
	// Variants 1-12 step from 11 up to 23, 13-16 from 6 up to 10, any other from 10 to 11.
	public AppMigration(final int variant) {
		// Example: variant 3 goes from 13 to 14, variant 15 from 8 to 9, and variant 0 from 10 to
		// 11.
		super(variant >= 1 && variant <= 12 ? variant + 10 : (variant >= 13 && variant <= 16 ? variant - 7 : 10), variant >= 1 && variant <= 12 ? variant + 11 : (variant >= 13 && variant <= 16 ? variant - 6 : 11));
		this.variant = variant;
	}
}
