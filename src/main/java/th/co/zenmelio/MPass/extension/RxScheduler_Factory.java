/*
 * Hands Dagger RxScheduler objects through one shared factory instance, created on first use by
 * its holder class. Each get() builds a new RxScheduler with no arguments.
 */
package th.co.zenmelio.MPass.extension;

import dagger.internal.Factory;

public final class RxScheduler_Factory implements Factory<RxScheduler> {
  @Override
  public RxScheduler get() {
    return newInstance();
  }

  public static RxScheduler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RxScheduler newInstance() {
    return new RxScheduler();
  }

  private static final class InstanceHolder {
    private static final RxScheduler_Factory INSTANCE = new RxScheduler_Factory();
  }
}
