/*
 * Keeps a ComponentBundle's payload, cast to ModelSettings when constructed.
 */
package app.core;

import app.bundle.ComponentBundle;

public final class SettingsHolder {
  public final ModelSettings settings;

  public SettingsHolder(final ComponentBundle reader) {
    settings = (ModelSettings) reader.payload;
  }
}
