/*
 * Holds one static status field, set once at class initialization from
 * yb_2.w(ProviderFactory.PRIMARY).
 */
package app.ai;

import app.core.yb_2;

public abstract class StatusHolder {
  public static final uf.p_2 status = yb_2.w(ProviderFactory.PRIMARY);
}
